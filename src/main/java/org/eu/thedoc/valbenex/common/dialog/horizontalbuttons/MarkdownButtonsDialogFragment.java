/*
 * Lets the user manage the editor's markdown buttons: a paged list read from the button DAO, edit
 * and delete with undo for each row, an Add button, and JSON import and export. The dialog
 * registers with four button use cases in onAttach and unregisters in onDestroyView. Background
 * work is queued as runnables on each use case's executor. Most callbacks here only log or show a
 * toast. Exported files leave through onFileReady, and picked import files arrive through
 * onActivityResult.
 */
package org.eu.thedoc.valbenex.common.dialog.horizontalbuttons;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.markdown.editor.ArchiveFormat;
import app.notes.TaskRunnable;
import app.toolbar.ActionClickListener;
import app.toolbar.ButtonsObserver;
import app.toolbar.DialogOpenClickListener;
import app.toolbar.DialogShowListener;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.Objects;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.bibtex.utils.MultiModeTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.EditorStyleButtonEditDialogFragment;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsLayout;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsNotifier;
import org.eu.thedoc.valbenex.utils.tasks.buttons.ExportTask;
import org.eu.thedoc.valbenex.utils.tasks.buttons.InsertAllRunnable;
import org.eu.thedoc.valbenex.utils.tasks.buttons.RefreshNotifier;
import org.eu.thedoc.valbenex.utils.tasks.buttons.RefreshTask;


import androidx.paging.PagingConfig;

public class MarkdownButtonsDialogFragment extends CompositionDialogFragment<Object> implements EditorStyleButtonEditDialogFragment.ButtonEditListener, RefreshNotifier.Listener, ButtonsNotifier.Listener, RefreshTask.Callbacks, ExportTask.Callbacks {

    public RecyclerView buttonsRecyclerView;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_markdown_buttons, null);
        builder.setView(view);
        TextView title = view.findViewById(R.id.dialog_markdown_buttons_text_view);
        title.setText(R.string.dialog_markdown_buttons_title);

        AppCompatImageButton importExport = view.findViewById(R.id.dialog_markdown_buttons_image_button);
        importExport.setOnClickListener(new DialogOpenClickListener(this, 0));

        buttonsRecyclerView = view.findViewById(R.id.dialog_markdown_buttons_recycler_view);
        ButtonsAdapter.OnButtonActionListener actionListener = new ButtonsAdapter.OnButtonActionListener() {
            @Override
            public final void onEdit(ButtonModel model) {
                // The edit dialog goes to the child fragment manager, so it is attached under this
                // dialog.
                DialogLauncher.showEditorStyleButtonDialog(MarkdownButtonsDialogFragment.this.getChildFragmentManager(), model);
            }

            @Override
            public final void onDelete(ButtonModel model) {
                ListenerRegistry registry = MarkdownButtonsDialogFragment.this.getComposition().getUseCases().buttonsModule.refreshTask;
                ButtonDao buttonDao = MarkdownButtonsDialogFragment.this.getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
                // The delete is queued on the refresh task's executor rather than run here. The
                // same model object is kept and handed to ActionClickListener for the undo action
                // below.
                registry.executor.execute(new TaskRunnable(registry, buttonDao, model, 2));
                // Anchoring the snackbar to the list makes it appear inside this dialog's view.
                Snackbar snackbar = Snackbar.make(
                        MarkdownButtonsDialogFragment.this.buttonsRecyclerView,
                        MarkdownButtonsDialogFragment.this.getString(R.string.dialog_style_deleted),
                        Snackbar.LENGTH_LONG
                );
                snackbar.setAction(
                        MarkdownButtonsDialogFragment.this.getString(R.string.dialog_style_undo),
                        new ActionClickListener(MarkdownButtonsDialogFragment.this, model, 0)
                );
                snackbar.show();
            }
        };
        ButtonsAdapter mdAdapter = new ButtonsAdapter(getComposition().getLayoutInflater(), requireContext(), true, actionListener);
        buttonsRecyclerView.setAdapter(mdAdapter);

        Context ctx = requireContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        buttonsRecyclerView.setLayoutManager(layoutManager);

        androidx.recyclerview.widget.DividerItemDecoration divider = new androidx.recyclerview.widget.DividerItemDecoration(
                buttonsRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL
        );

        buttonsRecyclerView.addItemDecoration(divider);

        // Passing null still creates the Add button; this method attaches no click behaviour to
        // it.
        builder.setPositiveButton(R.string.action_add, null);

        ButtonsLayout buttonsLayout = getComposition().getUseCases().buttonsModule.jsonTask;
        ButtonDao buttonDao = getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
        // The paging config comes from the buttons module's jsonTask. The Pager asks the DAO's
        // paging factory for a new source each time it needs one.
        PagingConfig config = buttonsLayout.bounds;
        // Throws NullPointerException here if the database returned no DAO.
        Objects.requireNonNull(buttonDao);
        androidx.paging.Pager flowable = new androidx.paging.Pager(config, buttonDao::getPagingFactory);
        // Observing with this fragment as the lifecycle owner stops updates once the fragment is
        // destroyed. ButtonsObserver gets each paged update together with the adapter.
        androidx.paging.PagingLiveData.getLiveData(flowable).observe(this, new ButtonsObserver(this, mdAdapter));

        Dialog dialog = builder.create();
        dialog.setOnShowListener(new DialogShowListener(this));
        return dialog;
    }

    @Override
    public final void onFinished() {
        // This callback only shows a success toast; the dialog stays open.
        showInfoMessage(
                getString(R.string.toast_success)
        );
    }

    @Override
    public final void onButtonInserted() {
        Object[] args = new Object[0];
        Timber.i("onUpdateButtonDBUseCaseSuccess", args);
    }

    @Override
    public final void onFileReady(File file) {
        // The exported file is shared through the FileProvider authority in
        // R.string.file_provider, with the JSON mime type from ArchiveFormat.
        getComposition().getIntentLauncher().shareFile(
                requireContext(),
                requireContext().getString(R.string.file_provider),
                file,
                ArchiveFormat.JSON.mime
        );
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // These four registrations mirror the four removals in onDestroyView. Add or remove them in both
        // places.
        getComposition().getUseCases().buttonsModule.loadTask.addListener(this);
        getComposition().getUseCases().buttonsModule.exportTask.addListener(this);
        getComposition().getUseCases().buttonsModule.refreshTask.addListener(this);
        getComposition().getUseCases().buttonsModule.listTask.addListener(this);
    }

    @Override
    public final void onDestroyView() {
        // Removal happens when the view is destroyed rather than on detach, so callbacks stop with
        // the view even while the fragment stays attached.
        super.onDestroyView();
        getComposition().getUseCases().buttonsModule.loadTask.removeListener(this);
        getComposition().getUseCases().buttonsModule.exportTask.removeListener(this);
        getComposition().getUseCases().buttonsModule.refreshTask.removeListener(this);
        getComposition().getUseCases().buttonsModule.listTask.removeListener(this);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 118 with a non-null result intent goes on; resultCode is not examined.
        if (data == null || requestCode != 118) {
            return;
        }
        ExportTask exportTask = getComposition().getUseCases().buttonsModule.exportTask;
        Context ctx = requireContext();
        Uri uri = data.getData();
        ButtonDao buttonDao = getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
        // The import is handed to InsertAllRunnable on the export task's executor along with the
        // picked Uri, so this method returns before the import finishes.
        exportTask.executor.execute(new InsertAllRunnable(exportTask, ctx, uri, buttonDao));
    }

    @Override
    public final void onButtonsChanged() {
        Object[] args = new Object[0];
        Timber.i("onResetButtonsUseCaseSuccess", args);
    }

    @Override
    public final void onRefresh() {
        Object[] args = new Object[0];
        Timber.i("onDeleteButtonDBUseCaseSuccess", args);
    }

    @Override
    public final void onButtonModelChanged(ButtonModel buttonModel) {
        // The changed model is written by MultiModeTask on the list task's executor; the int 1 is
        // passed as is.
        RefreshNotifier notifier = getComposition().getUseCases().buttonsModule.listTask;
        ButtonDao buttonDao = getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
        notifier.executor.execute(new MultiModeTask(notifier, buttonDao, buttonModel, 1));
    }
}
