package org.eu.thedoc.valbenex.common.dialog.synchronization;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.node.a_2;
import com.google.android.material.slider.f_2;

import app.backup.LogsAdapter;

import java.util.ArrayList;

import json.JsonMapper;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NotebookModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.sync.ListFilesTask;

import dialogs.DialogBuilder;

import storage.FileItem;

/**
 * Dialog that lists the log files found by a ListFilesTask for the notebook passed as JSON under
 * "args-repo-model".
 */
public class SynchronizationLogsDialogFragment extends CompositionDialogFragment<Object> implements ListFilesTask.ListFilesCallback {

    public LogsAdapter logsAdapter;
    public ListFilesTask syncTask;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = new DialogBuilder(r6());
        dialogBuilder.setTitle(R.string.fragment_dialog_synchronization_logs_title);
        View view = getComposition().getInflater().inflate(R.layout.dialog_restore, null);
        dialogBuilder.params.s = view;
        RecyclerView viewById = view.findViewById(R.id.restoreListView);
        LayoutInflater layoutInflater = getComposition().getInflater();
        logsAdapter = new LogsAdapter(layoutInflater, new Object() {});
        viewById.setAdapter(logsAdapter);
        r6();
        viewById.setLayoutManager(new LinearLayoutManager(1));
        JsonMapper jsonMapper = new JsonMapper();
        // Only the arguments are read, so a recreated dialog builds and starts a new task.
        NotebookModel repo = (NotebookModel) a_2.a(NotebookModel.class, jsonMapper, q6().getString("args-repo-model"));
        syncTask = new ListFilesTask(K5(), repo);
        // The listing starts as soon as the dialog is built. Results arrive through onFilesLoaded
        // once this fragment is registered as a listener.
        syncTask.executor.execute(new f_2(syncTask, 2));
        return dialogBuilder.create();
    }

    @Override
    public void onFilesLoaded(ArrayList<FileItem> files) {
        // An empty result shows a message and leaves the adapter's items unchanged.
        if (files.isEmpty()) {
            showMessage("No log files.");
            return;
        }
        logsAdapter.setItems(files);
    }

    @Override
    public void j6() {
        super.j6();
        // syncTask is only set in onCreateDialog, so it can still be null here.
        if(syncTask != null) {
            syncTask.addListener(this);
        }
    }

    @Override
    public void k6() {
        super.k6();
        if(syncTask != null) {
            syncTask.removeListener(this);
        }
    }

}
