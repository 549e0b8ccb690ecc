package org.eu.thedoc.valbenex.common.dialog.log;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alertdialog.DialogBuilder;

import app.markdown.editor.DocumentFiles;

import filterlist.SubmitListAdapter;

import java.io.File;
import java.util.Arrays;

import app.dialog.ExportLogClickListener;
import app.dialog.ListItemNodeRenderer;
import app.dialog.LogAdapter;
import app.dialog.LogDialogActionListener;
import app.dialog.LogShowListener;

import logging.Logger2;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class LogDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog B6(Bundle savedInstanceState) {
        // The log is read from the file "app.log" in the app's files directory, which is also the
        // file handed to the share action.
        File logFile = new File(K5().getFilesDir(), "app.log");
        // This stays empty if reading fails. An empty string still splits into a single blank
        // entry, so the list then has one empty row.
        String log = "";
        try {
            log = DocumentFiles.readFile(logFile);
        } catch (Exception e) {
            Logger2.error(e);
        }

        DialogBuilder builder = new DialogBuilder(r6());
        AlertController.b_2 params = builder.a;
        params.d = P5(R.string.dialog_log_file_title);
        builder.h(R.string.action_share, new ExportLogClickListener(this, logFile));
        builder.f(R.string.dialog_log_file_action_clear, new LogDialogActionListener(this, 0));

        View v = p6().getLayoutInflater().inflate(R.layout.dialog_log_adapter, null);
        params.s = v;

        RecyclerView recyclerView = v.findViewById(R.id.dialog_log_adapter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));
        SubmitListAdapter adapter = new LogAdapter(K5(), new ListItemNodeRenderer(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(RecyclerView.VERTICAL));
        // Log entries are separated by blank lines
        adapter.n(Arrays.asList(log.split("\\n\\n")));

        Dialog dialog = builder.a();
        // A log that could not be read also counts as empty here.
        dialog.setOnShowListener(new LogShowListener(this, log.isEmpty()));

        return dialog;
    }
}
