package org.eu.thedoc.valbenex.screens.notedraft;

import timber.log.Timber;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.e1_2;

import background.SaveModelTask;

import app.drafts.ui.DeleteDraftConfirmListener;
import app.drafts.ui.DraftNotesObserver;

import app.notes.breadcrumbs.NotesListActionFunction;

import java.io.File;

import markdown.RenderOrExportTask;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileTimestampModel;
import org.eu.thedoc.valbenex.databases.models.FolderDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.utils.tasks.draft.DeleteDraftTask;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftDeletePresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftExportPresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftListPresenter;
import org.eu.thedoc.valbenex.utils.tasks.draft.DraftViewModel;
import org.eu.thedoc.valbenex.utils.tasks.draft.ImportDraftTask;

import app.notes.MarkdownRepository;
import ui.HostCallbacks;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.Clipboards;
import app.inject.DialogBuilder;

/**
 * Screen listing draft notes, with search, reset, JSON export and JSON import.
 */
public class DraftNotesFragment extends CompositionFragment implements DraftNotesBase.DraftNotesListener,
        DraftListPresenter.DraftListView,
        DraftDeletePresenter.DeleteListener,
        DraftExportPresenter.ExportListener {


    public DraftNotesView notesView;
    public DraftViewModel viewModel;


    /**
     * Every addListener here has a matching removeListener in k6; keep the two lists in step.
     */
    @Override
    public void j6() {
        super.j6();
        notesView.addListener(this);
        // The search view belongs to the host. k6 detaches it, so it stops calling this screen's
        // view.
        notesView.searchView.setOnQueryTextListener(notesView);
        getComposition().getTasks().drafts.listPresenter.addListener(this);
        getComposition().getTasks().drafts.deletePresenter.addListener(this);
        getComposition().getTasks().drafts.exportPresenter.addListener(this);
    }

    @Override
    public void k6() {
        super.k6();
        notesView.removeListener(this);
        notesView.searchView.setOnQueryTextListener(null);
        getComposition().getTasks().drafts.listPresenter.removeListener(this);
        getComposition().getTasks().drafts.deletePresenter.removeListener(this);
        getComposition().getTasks().drafts.exportPresenter.removeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notesView.host.setToolbarTitle(P5(R.string.activity_draft_notes_title));
        DraftViewModel viewModel = this.viewModel;
        FolderDao folderDao = getComposition().getDatabases().getDatabase().getFolderDao();
        e0_2 query = viewModel.query;
        viewModel.notes = e1_2.a(query, new NotesListActionFunction(3, viewModel, folderDao));
        // Set after notes is wired to the query, so each new view starts from an empty search.
        query.k("");
        this.viewModel.notes.e(R5(), new DraftNotesObserver(this));
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = getComposition().getDialogBuilder();
        HostCallbacks activity = getComposition().getHostActivity();
        MarkdownRepository syncRepository = getComposition().getSyncRepository();
        notesView = new DraftNotesView((LayoutInflater) dialogBuilder.inflater, container, activity, syncRepository);
        viewModel = getComposition().getTasks().drafts.viewModel;
        return notesView.root;
    }

    /**
     * Returns true only when there was a non-empty search to clear. With an empty query nothing
     * changes and false is returned.
     */
    @Override
    public boolean isOpen() {
        CharSequence search = notesView.searchView.getQuery();
        if (!search.toString().isEmpty()) {
            SearchView searchView = notesView.searchView;
            // Submitting the empty query notifies the listeners as well as clearing the field.
            searchView.setQuery("", true);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_draft_notes, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_reset) {
            // Nothing is deleted here; deletion happens only through DeleteDraftConfirmListener.
            getComposition().dialogs.getDialogLauncher()
                    .showAlertDialog(K5(),
                            "Reset",
                            "Do you want to delete all draft notes?",
                            "Yes",
                            "No",
                            new DeleteDraftConfirmListener(this));
        } else if (itemId == R.id.menu_export) {
            DraftExportPresenter exportPresenter = getComposition().getTasks().drafts.exportPresenter;
            Context context = K5();
            FolderDao folderDao = getComposition().getDatabases().getDatabase().getFolderDao();
            exportPresenter.executor.execute(new RenderOrExportTask(exportPresenter, folderDao, context, 1));
        } else {
            // Unhandled items return false so default menu handling can take them.
            if (itemId != R.id.menu_import) {
                return false;
            }
            // the picked file comes back in onActivityResult with request code 126
            primaryRegistry.pickJson(126, false);
        }
        return true;
    }

    @Override
    public void onSuccess(String requestCode) {
        // Only the add-model request shows a toast; other codes are ignored.
        if (requestCode.equals("req-code-add-model")) {
            showInformation(P5(R.string.toast_success));
        }
    }

    @Override
    public void onSearchQuery(@NonNull String query) {
        viewModel.query.k(query);
    }

    @Override
    public void onItemAction(@NonNull FileTimestampModel note, String type) {
        // Unknown action types are ignored.
        switch (type) {
            case "add": {
                // path holds the draft text itself. An empty draft is reported, not saved.
                if (note.path.isEmpty()) {
                    showNoteDialog(P5(R.string.fragment_draft_notes_error_draft_is_empty), "error");
                    return;
                }
                DraftListPresenter listPresenter = getComposition().getTasks().drafts.listPresenter;
                FolderDao folderDao = getComposition().getDatabases().getDatabase().getFolderDao();
                // The request code must match the one checked in onSuccess.
                listPresenter.executor.execute(new SaveModelTask(listPresenter, note, folderDao, "req-code-add-model", 1));
                break;
            }
            case "copy-to-clipboard":
                Clipboards.copyToClipboard(K5(), note.path, false);
                break;
            case "delete": {
                DraftDeletePresenter deletePresenter = getComposition().getTasks().drafts.deletePresenter;
                FolderDao folderDao = getComposition().getDatabases().getDatabase().getFolderDao();
                deletePresenter.executor.execute(new DeleteDraftTask(deletePresenter, folderDao, note));
                break;
            }
        }
    }

    @Override
    public void onDeleted() {
        showInformation(P5(R.string.toast_success));
    }

    @Override
    public void onFileExported(File file) {
        // Shared through the file provider authority from resources, with the JSON mime type.
        primaryRegistry.share(p6(),
                p6().getString(R.string.file_provider),
                file,
                ArchiveFormat.JSON.mime);
    }

    @Override
    public void onExportDone() {
        showInformation(P5(R.string.toast_success));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("received intent %s", requestCode);
        switch (requestCode) {
            // 126 is the code passed to pickJson. Null data brings no import.
            case 126:
                if (data != null) {
                    DraftExportPresenter exportPresenter = getComposition().getTasks().drafts.exportPresenter;
                    Context context = K5();
                    Uri uri = data.getData();
                    FolderDao folderDao = getComposition().getDatabases().getDatabase().getFolderDao();
                    exportPresenter.executor.execute(new ImportDraftTask(exportPresenter, context, uri, folderDao));
                }
                break;
        }
    }
}
