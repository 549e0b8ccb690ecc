/*
 * Lists the files that a ListFilesTask finds for one repository, shown through LogsAdapter in a
 * RecyclerView. The repository comes as JSON from the arguments, and the task is created and
 * started on its own executor in onCreateDialog. This fragment is a task listener only between
 * onStart and onStop. Results arrive in onFilesLoaded, which either fills the adapter or reports
 * that the list is empty.
 */
package org.eu.thedoc.valbenex.common.dialog.synchronization;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.backup.LogsAdapter;

import java.util.ArrayList;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.sync.ListFilesTask;


import storage.FileItem;

public class SynchronizationLogsDialogFragment extends CompositionDialogFragment<Object> implements ListFilesTask.ListFilesCallback {

    public LogsAdapter logsAdapter;
    public ListFilesTask syncTask;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setTitle(R.string.fragment_dialog_synchronization_logs_title);
        // Reuses the restore dialog's layout; only its restoreListView is used here.
        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_restore, null);
        dialogBuilder.setView(view);
        RecyclerView viewById = view.findViewById(R.id.restoreListView);
        LayoutInflater layoutInflater = getComposition().getLayoutInflater();
        logsAdapter = new LogsAdapter(layoutInflater, new LogsListener(this));
        viewById.setAdapter(logsAdapter);
        requireContext();
        viewById.setLayoutManager(new LinearLayoutManager(requireContext()));
        Gson jsonMapper = new Gson();
        // Read only from the arguments and never saved, so each creation of the dialog builds a
        // new task for the same repository.
        RepositoryModel repo = jsonMapper.fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        syncTask = new ListFilesTask(requireContext(), repo);
        // listFiles runs on the task's executor, not on the calling thread; its result reaches
        // this fragment only through the listener added in onStart.
        syncTask.executor.execute(syncTask::listFiles);
        return dialogBuilder.create();
    }

    /**
     * What a log row acts through: the dialog that lists it.
     */
    public static final class LogsListener {
        /**
         * The fragment whose rows this listener serves; LogsAdapter receives it at construction.
         */
        public final SynchronizationLogsDialogFragment fragment;

        public LogsListener(SynchronizationLogsDialogFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void onFilesLoaded(ArrayList<FileItem> files) {
        // An empty result shows a message and leaves the adapter's current list untouched.
        if (files.isEmpty()) {
            showInfoMessage("No log files.");
            return;
        }
        logsAdapter.submitList(files);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the removal in onStop, so the task holds this fragment as a listener only
        // while it is started.
        if(syncTask != null) {
            syncTask.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(syncTask != null) {
            syncTask.removeListener(this);
        }
    }

}
