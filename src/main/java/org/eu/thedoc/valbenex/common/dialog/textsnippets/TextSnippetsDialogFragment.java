/*
 * Shows the stored text snippets in a paged list and runs edits, deletes, imports and exports on
 * the executors of the managers in snippetsRegistry. Rows come from the snippet DAO through Paging
 * and SnippetsLiveDataObserver into TextSnippetsAdapter. Row actions arrive here through
 * TextSnippetActionListener, and edits go through a child edit dialog whose result comes back in
 * onSnippetEdited. The fragment registers with three managers in onAttach and removes itself in
 * onDestroyView; their callbacks show success messages or share an exported file.
 */
package org.eu.thedoc.valbenex.common.dialog.textsnippets;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import android.widget.PopupMenu;
import androidx.paging.PagingLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.paging.Pager;

import com.google.android.material.snackbar.Snackbar;

import app.markdown.editor.ArchiveFormat;
import app.notes.ui.ItemClickListener;
import app.notes.MultiActionTask;
import app.ui.snippets.SnippetsDialogShowListener;
import app.ui.snippets.SnippetsLiveDataObserver;
import app.ui.snippets.SnippetsMenuClickListener;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.utils.tasks.snippets.ExportSnippetsManager;
import org.eu.thedoc.valbenex.utils.tasks.snippets.ImportSnippetsTask;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetLayoutHolder;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetResetManager;
import org.eu.thedoc.valbenex.utils.tasks.snippets.SnippetsManager;



import share.IntentLauncher;

import androidx.paging.PagingConfig;

public class TextSnippetsDialogFragment extends CompositionDialogFragment<Object> implements TextSnippetEditDialogFragment.SnippetEditListener,
        TextSnippetsAdapter.TextSnippetActionListener, SnippetsManager.OnSnippetsChangedListener, SnippetResetManager.ResetListener, ExportSnippetsManager.ExportListener {

    /**
     * Kept as a field because onSnippetDelete anchors its Snackbar to it.
     */
    public RecyclerView recyclerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_text_snippets, null);
        dialogBuilder.setView(view);
        TextView titleTextView = view.findViewById(R.id.dialog_text_snippets_text_view);
        titleTextView.setText(getString(R.string.dialog_text_snippet_title));
        AppCompatImageButton imageButton = view.findViewById(R.id.dialog_text_snippets_image_button);
        // Import, share and reset, as in the saved-searches dialog; adding is the positive button.
        imageButton.setOnClickListener(v -> {
            PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_popup_text_snippets, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new SnippetsMenuClickListener(this));
            popupMenu.show();
        });
        recyclerView = view.findViewById(R.id.dialog_text_snippets_recycler_view);
        LayoutInflater layoutInflater = getComposition().getLayoutInflater();
        // editable is true, so every holder is built in its editable form.
        TextSnippetsAdapter adapter = new TextSnippetsAdapter(layoutInflater, true, this);
        recyclerView.setAdapter(adapter);
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A null listener still creates the button; SnippetsDialogShowListener, given this
        // fragment and the dialog, is attached when the dialog shows.
        dialogBuilder.setPositiveButton(R.string.action_add, null);
        SnippetLayoutHolder snippetLayoutHolder = getComposition().getTasks()
                .snippetsRegistry.layout;
        PagingConfig bounds = snippetLayoutHolder.bounds;
        TextSnippetDao snippetDao = getComposition().getNoteRepository().getMetaDatabase().getTextSnippetDao();
        // Rows come from snippetDao's paging source with the layout holder's bounds.
        // SnippetsLiveDataObserver feeds them to the adapter, with this fragment passed in.
        PagingLiveData.getLiveData(new Pager(bounds, snippetDao::getPagingSource)).observe(this, new SnippetsLiveDataObserver(this, adapter));
        AlertDialog dialog = dialogBuilder.create();
        dialog.setOnShowListener(new SnippetsDialogShowListener(this, dialog));
        return dialog;
    }

    @Override
    public void onSnippetClick(StringPairModel model) {
        // Concatenating with "" turns a null second value into the text "null" rather than
        // throwing.
        showInfoMessage("" + model.second);
    }

    @Override
    public void onExportStarted() {
        showInfoMessage(getString(R.string.toast_success));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers on all three snippet tasks, so their callbacks reach this fragment.
        // onDestroyView removes the same three.
        getComposition().getTasks()
                .snippetsRegistry.snippetsManager.addListener(this);
        getComposition().getTasks()
                .snippetsRegistry.resetManager.addListener(this);
        getComposition().getTasks()
                .snippetsRegistry.exportManager.addListener(this);
    }

    @Override
    public void onSnippetEdit(StringPairModel model) {
        // The edit dialog is shown as a child of this fragment, which implements
        // SnippetEditListener to receive the edited model.
        DialogLauncher.showSnippetDialog(getChildFragmentManager(), model);
    }

    @Override
    public void onSnippetEdited(StringPairModel snippetModel) {
        SnippetsManager addListener = getComposition().getTasks()
                .snippetsRegistry.snippetsManager;
        TextSnippetDao snippetDao = getComposition().getNoteRepository().getMetaDatabase().getTextSnippetDao();
        // The database write runs on the snippets manager's executor, off the main thread.
        addListener.executor.execute(() -> {
            // insert replaces a snippet with the same id, so an edit is stored the same way.
            if (snippetDao.insert(snippetModel) > 0) {
                addListener.mainExecutor.execute(() -> {
                    // On success, every registered snippets listener is called on the main
                    // executor, including this fragment while it is registered.
                    for (SnippetsManager.OnSnippetsChangedListener listener : java.util.Collections.unmodifiableSet(addListener.listeners)) {
                        listener.onSnippetsChanged();
                    }
                });
            } else {
                // A row count of zero or less is reported through the manager's notifyListeners
                // with the snippet's first value in the message.
                addListener.notifyListeners("Can't save text snippet: " + snippetModel.first);
            }
        });
    }

    @Override
    public void onResetDone() {
        showInfoMessage(getString(R.string.toast_success));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getComposition().getTasks()
                .snippetsRegistry.snippetsManager.removeListener(this);
        getComposition().getTasks()
                .snippetsRegistry.resetManager.removeListener(this);
        getComposition().getTasks()
                .snippetsRegistry.exportManager.removeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 117 with non-null data starts an import. resultCode is not read, so a
        // cancelled pick is skipped only because it returns no data.
        if (data != null && requestCode == 117) {
            ExportSnippetsManager exportSnippetsManager = getComposition().getTasks()
                    .snippetsRegistry.exportManager;
            Context context = requireContext();
            Uri uri = data.getData();
            TextSnippetDao snippetDao = getComposition().getNoteRepository().getMetaDatabase().getTextSnippetDao();
            // The import runs on the export manager's executor and receives that manager, the
            // context, the picked uri and the DAO.
            exportSnippetsManager.executor.execute(new ImportSnippetsTask(exportSnippetsManager, context, uri, snippetDao));
        }
    }

    @Override
    public void onSnippetDelete(StringPairModel model) {
        ListenerRegistry listenerRegistry = getComposition().getTasks()
                .snippetsRegistry.resetManager;
        TextSnippetDao snippetDao = getComposition().getNoteRepository().getMetaDatabase().getTextSnippetDao();
        // The delete runs on the reset manager's executor, with the DAO and the model.
        listenerRegistry.executor.execute(new MultiActionTask(listenerRegistry, snippetDao, model, 3));
        // The Snackbar appears at once, without waiting for the delete; its undo action hands the
        // same model to ItemClickListener with this fragment.
        Snackbar snack = Snackbar.make(recyclerView, getString(R.string.dialog_style_deleted), Snackbar.LENGTH_LONG);
        snack.setAction(getString(R.string.dialog_style_undo), new ItemClickListener(1, this, model));
        snack.show();
    }

    @Override
    public void onExported(File file) {
        if (requireContext() != null) {
            IntentLauncher shareUtil = getComposition().getIntentLauncher();
            Context context = requireContext();
            String string = requireContext().getString(R.string.file_provider);
            String mime = ArchiveFormat.JSON.mime;
            // Shares the exported file through the file provider whose authority comes from
            // resources, typed with the JSON archive MIME type.
            shareUtil.shareFile(context, string, file, mime);
        } else {
            Timber.d("Context is Null");
        }
    }

    @Override
    public void onSnippetsChanged() {
        // Any change signalled by the snippets manager, including a successful save from
        // onSnippetEdited, shows the success message.
        if (requireContext() != null) {
            showInfoMessage(requireContext().getString(R.string.toast_success));
        }
    }

}
