/*
 * Shows the app log in a dialog as a scrolling list, with a share button and a clear button. The
 * file app.log in the app's files directory is read once, when the dialog is created. Its text is
 * split into entries and submitted to a LogAdapter. The same File object goes to the share
 * listener, and whether the text came out empty goes to the show listener.
 */
package org.eu.thedoc.valbenex.common.dialog.log;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.markdown.editor.DocumentFiles;

import filterlist.SubmitListAdapter;

import java.io.File;
import java.util.Arrays;

import app.dialog.ExportLogClickListener;
import app.dialog.LogAdapter;
import app.dialog.LogDialogActionListener;
import app.dialog.LogShowListener;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class LogDialogFragment extends CompositionDialogFragment<Object> {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        File logFile = new File(requireContext().getFilesDir(), "app.log");
        // Stays empty if reading throws, so the dialog still opens.
        String log = "";
        try {
            log = DocumentFiles.readFile(logFile);
        } catch (Exception e) {
            Timber.e(e);
        }

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(getString(R.string.dialog_log_file_title));
        builder.setPositiveButton(R.string.action_share, new ExportLogClickListener(this, logFile));
        builder.setNegativeButton(R.string.dialog_log_file_action_clear, new LogDialogActionListener(this, 0));

        View v = requireActivity().getLayoutInflater().inflate(R.layout.dialog_log_adapter, null);
        builder.setView(v);

        RecyclerView recyclerView = v.findViewById(R.id.dialog_log_adapter_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        SubmitListAdapter adapter = new LogAdapter(requireContext(), new LogItemHandler(this));
        recyclerView.setAdapter(adapter);
        // In the split below, trailing empty strings are dropped, so "a\n\nb\n\n" gives two
        // entries. An empty log still gives one empty entry.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Log entries are separated by blank lines
        adapter.submitList(Arrays.asList(log.split("\\n\\n")));

        Dialog dialog = builder.create();
        // The flag comes from the text above, so it is true both for an empty file and when
        // reading failed.
        dialog.setOnShowListener(new LogShowListener(this, log.isEmpty()));

        return dialog;
    }
}
