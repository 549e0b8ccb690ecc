/*
 * Hosts the draft notes screen and connects its view to the database and to the shared draft
 * presenters. onCreateView builds the view and takes the shared view model. onViewCreated turns
 * each search query into a new draft source and observes it. onStart and onStop attach and detach
 * this screen as listener of the view and of the three presenters. Menu and item actions hand
 * database work to the presenters' executors. Results come back through showMessage, onDeleted,
 * onFileExported and onExportDone.
 */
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
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.drafts.ui.DeleteDraftConfirmListener;
import app.drafts.ui.DraftNotesObserver;

import app.notes.breadcrumbs.NotesListActionFunction;

import java.io.File;

import markdown.RenderOrExportTask;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import share.IntentLauncher;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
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

public class DraftNotesFragment extends CompositionFragment implements DraftNotesBase.DraftNotesListener,
        DraftListPresenter.DraftListView,
        DraftDeletePresenter.DeleteListener,
        DraftExportPresenter.ExportListener {


    /**
     * Assigned in onCreateView; every later lifecycle method reads it, so none of them can run
     * before that.
     */
    public DraftNotesView notesView;
    /**
     * The shared draft view model; its messages field holds the current search query.
     */
    public DraftViewModel viewModel;


    /**
     * Every addListener here has a matching removeListener in onStop; keep the two lists in step.
     */
    @Override
    public void onStart() {
        super.onStart();
        notesView.addListener(this);
        // The search view belongs to the host. onStop detaches it, so it stops calling this screen's
        // view.
        notesView.searchView.setOnQueryTextListener(notesView);
        // Presenter results reach this screen only between onStart and onStop.
        getComposition().getTasks().drafts.listPresenter.addListener(this);
        getComposition().getTasks().drafts.deletePresenter.addListener(this);
        getComposition().getTasks().drafts.exportPresenter.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        notesView.removeListener(this);
        notesView.searchView.setOnQueryTextListener(null);
        getComposition().getTasks().drafts.listPresenter.removeListener(this);
        getComposition().getTasks().drafts.deletePresenter.removeListener(this);
        getComposition().getTasks().drafts.exportPresenter.removeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        notesView.host.setToolbarTitle(getString(R.string.activity_draft_notes_title));
        DraftViewModel viewModel = this.viewModel;
        NoteDraftDao draftDao = getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
        // Each new query value swaps in a fresh draft source through switchMap; setting the empty
        // query starts the first, unfiltered load.
        MutableLiveData<String> query = viewModel.messages;
        viewModel.owner = Transformations.switchMap(query, (kotlin.jvm.functions.Function1) new NotesListActionFunction(3, viewModel, draftDao));
        query.setValue("");
        // Observed with the view's lifecycle, so updates stop when the view is destroyed.
        this.viewModel.owner.observe(getViewLifecycleOwner(), new DraftNotesObserver(this));
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DialogBuilder dialogBuilder = getComposition().getDialogBuilder();
        HostCallbacks activity = getComposition().getHostActivity();
        MarkdownRepository syncRepository = getComposition().getSyncRepository();
        notesView = new DraftNotesView(dialogBuilder.inflater, container, activity, syncRepository);
        viewModel = getComposition().getTasks().drafts.viewModel;
        return notesView.rootView;
    }

    @Override
    public boolean isOpen() {
        // Returns true after clearing a non-empty search, and false when nothing was typed.
        CharSequence search = notesView.searchView.getQuery();
        if (!search.toString().isEmpty()) {
            SearchView searchView = notesView.searchView;
            // Emptying the text also fires onQueryTextChange, which resets the list's query while
            // the view is attached as listener.
            searchView.setQuery("", true);
            searchView.setIconified(true);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_draft_notes, menu);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Reset only asks for confirmation here; the confirm listener receives this screen.
        if (itemId == R.id.menu_reset) {
            DialogLauncher
                    .showAlertDialog(requireContext(),
                            "Reset",
                            "Do you want to delete all draft notes?",
                            "Yes",
                            "No",
                            new DeleteDraftConfirmListener(this));
        } else if (itemId == R.id.menu_export) {
            DraftExportPresenter exportPresenter = getComposition().getTasks().drafts.exportPresenter;
            Context context = requireContext();
            NoteDraftDao draftDao = getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
            // Export runs as a task on the export presenter's executor.
            exportPresenter.executor.execute(new RenderOrExportTask(exportPresenter, draftDao, context, 1));
        } else {
            if (itemId != R.id.menu_import) {
                // Any other menu item is left for other handlers.
                return false;
            }
            // the picked file comes back in onActivityResult with request code 126
            primaryRegistry.pickJson(126, false);
        }
        return true;
    }

    @Override
    public void showMessage(String requestCode) {
        // Only the add-success code shows a message; any other code is ignored.
        if (requestCode.equals("req-code-add-model")) {
            showInformation(getString(R.string.toast_success));
        }
    }

    @Override
    public void onSearchQuery(@NonNull String query) {
        // Setting the query re-runs the switchMap set up in onViewCreated.
        viewModel.messages.setValue(query);
    }

    @Override
    public void onItemAction(@NonNull NoteDraftModel note, String type) {
        // Types not listed below are ignored.
        switch (type) {
            case "add": {
                // An empty draft is refused with an error dialog before any database work.
                if (note.path.isEmpty()) {
                    showNoteDialog(getString(R.string.fragment_draft_notes_error_draft_is_empty), "error");
                    return;
                }
                DraftListPresenter listPresenter = getComposition().getTasks().drafts.listPresenter;
                NoteDraftDao draftDao = getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
                // The insert runs on the list presenter's executor. A result above zero counts as
                // saved, and the success message is posted on the main executor to every list
                // listener, which includes this screen while it is started.
                listPresenter.executor.execute(() -> {
                    if (draftDao.insert(note) > 0) {
                        listPresenter.mainExecutor.execute(() -> listPresenter.listeners.forEach(
                                view -> view.showMessage("req-code-add-model")));
                    } else {
                        listPresenter.notifyListeners("Can't save draft");
                    }
                });
                break;
            }
            case "copy-to-clipboard":
                Clipboards.copyToClipboard(requireContext(), note.path, false);
                break;
            case "delete": {
                DraftDeletePresenter deletePresenter = getComposition().getTasks().drafts.deletePresenter;
                NoteDraftDao draftDao = getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
                // Deletion runs as a task on the delete presenter's executor.
                deletePresenter.executor.execute(new DeleteDraftTask(deletePresenter, draftDao, note));
                break;
            }
        }
    }

    @Override
    public void onDeleted() {
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onFileExported(File file) {
        // Shares the exported file through the app's file provider, labelled with the JSON MIME
        // type.
        IntentLauncher.shareFile(requireActivity(),
                requireActivity().getString(R.string.file_provider),
                file,
                ArchiveFormat.JSON.mime);
    }

    @Override
    public void onExportDone() {
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("received intent %s", requestCode);
        switch (requestCode) {
            // Must match the code passed to pickJson; a null intent means no file came back, so
            // nothing is imported.
            case 126:
                if (data != null) {
                    DraftExportPresenter exportPresenter = getComposition().getTasks().drafts.exportPresenter;
                    Context context = requireContext();
                    Uri uri = data.getData();
                    NoteDraftDao draftDao = getComposition().getDatabases().getMetaDatabase().getNoteDraftDao();
                    exportPresenter.executor.execute(new ImportDraftTask(exportPresenter, context, uri, draftDao));
                }
                break;
        }
    }
}
