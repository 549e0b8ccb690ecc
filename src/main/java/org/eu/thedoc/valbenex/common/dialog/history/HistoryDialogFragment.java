/*
 * Shows a note's saved revisions in a pager and lets the user restore one. onCreateDialog reads
 * the repository, note and current content from its arguments and queues a history load on the use
 * case's executor. That load relies on controller having been set in onAttach, which Android runs
 * before onCreateDialog. The results return through onHistoryLoaded. An empty list gives an error
 * toast and a vibration; otherwise the list fills the pager.
 */
package org.eu.thedoc.valbenex.common.dialog.history;

import com.google.gson.Gson;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import historytasks.HistoryTaskRunnable;
import historytasks.HistoryUseCase;
import historytasks.HistoryModule;

import valbenex.history.ui.HistoryRestoreClickListener;
import valbenex.history.ui.RevisionChildAdapter;
import valbenex.history.ui.RevisionPageTransformer;


import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import app.markdown.editor.VibratorHelper;
import app.inject.AppComponents;
import storage.FileItem;

public class HistoryDialogFragment extends CompositionDialogFragment<HistoryDialogFragment.RevisionListener> implements HistoryUseCase.Listener {

    public RevisionChildAdapter revisionAdapter;
    public HistoryModule controller;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View view = getComposition().getLayoutInflater().inflate(R.layout.fragment_revision, null);
        builder.setView(view);
        // The caller must put JSON for the repository and the note under these keys;
        // requireArguments throws if the fragment has no arguments.
        RepositoryModel notebookModel = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        Note noteModel = new Gson().fromJson(requireArguments().getString("args-note-model"), Note.class);
        String currentContent = requireArguments().getString("args-content");
        ViewPager2 viewPager = view.findViewById(R.id.dialog_revision_view_pager);
        revisionAdapter = new RevisionChildAdapter(FileItem.diffCallback);
        viewPager.setAdapter(revisionAdapter);
        // Three pages on each side of the current one stay laid out off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(new RevisionPageTransformer(requireContext(), viewPager));
        Button button = view.findViewById(R.id.button);
        button.setOnClickListener(new HistoryRestoreClickListener(this, viewPager));
        ListenerRegistry registry = controller.historyUseCase;
        // Results come back to onHistoryLoaded because this fragment registered as a listener in
        // onAttach. The trailing 0 is passed to HistoryTaskRunnable as is.
        registry.executor.execute(new HistoryTaskRunnable(registry, notebookModel, noteModel, currentContent, 0));
        return builder.create();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        controller = getComposition().getUseCases().historyModule;
        // Added here and removed in onDetach. Keep the two paired so load results do not reach a
        // dismissed dialog.
        controller.historyUseCase.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        controller.historyUseCase.removeListener(this);
    }

    @Override
    public final void onHistoryLoaded(ArrayList arrayList) {
        if (arrayList.isEmpty()) {
            showToastMessage(getString(R.string.dialog_history_restore_error_no_history_items), "error");
            AppComponents appComponents = getComposition().app;
            // The vibrator helper is created on the shared AppComponents the first time it is
            // needed and reused after that.
            if (appComponents.vibratorHelper == null) {
                appComponents.vibratorHelper = new VibratorHelper(appComponents.context);
            }
            appComponents.vibratorHelper.vibrate();
            return;
        }
        // The diffing adapter compares old and new items with FileItem.diffCallback.
        revisionAdapter.submitList(arrayList);
    }

    public interface RevisionListener {
        void onRevisionSelected(String selectedContent);
    }
}
