/*
 * Drives the notes-list screen: it builds the list view, routes its user actions to background
 * note services, and reacts to their completion callbacks. List state (search query, sort key,
 * current subfolder, sort flags) lives in the activity's shared sortSettings, and each reload goes
 * through noteQueryLoader.trigger with values read from it. Views and settings are wired up in
 * onCreateView. Listeners are registered in onStart and removed in onStop, and references are
 * dropped in onDestroyView and onDestroy. Many actions open a dialog and handle its result in a
 * callback. The callback picks the action by the request code or the text that comes back.
 */
package org.eu.thedoc.valbenex.screens.noteslist;

import timber.log.Timber;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.WriteFileTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.AudioPlayerDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.ChangelogDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.media.MediaFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import org.eu.thedoc.valbenex.screens.template.TemplateFragment;
import org.eu.thedoc.valbenex.utils.scan.ScanNotesService;

import app.notes.breadcrumbs.BreadcrumbUpdater;
import app.notes.breadcrumbs.NotesRepositoryObserver;
import filetasks.FolderTaskRunnable;
import fragments.FragmentNavigator;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import app.notes.NoteListSettings;
import app.notes.NoteIndexStore;
import app.notes.NoteActionCallback;
import app.notes.TagsViewModel;
import notes.BookmarkNoteTask;
import notes.BookmarkNotesTask;
import app.notes.CopyNoteTask;
import app.notes.CopyNotesTask;
import notes.NoteBookmarkManager;
import app.notes.NoteCopier;
import app.notes.NoteDeleter;
import app.notes.NoteRecord;
import app.notes.NoteScanner;
import app.notes.NoteSelectionSource;
import notes.RandomNoteTask;
import notes.RenameNoteTask;
import app.notes.SearchViewModel;
import app.repo.scan.NoteDeleteManager;
import app.sync.RepositoryViewModel;
import share.IntentLauncher;
import app.sortnotes.NoteSortKey;
import app.sortnotes.SortOptions;
import storage.FileItem;
import app.notes.MarkdownRepository;
import ui.HostCallbacks;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.EditorTextUtils;

/**
 * Implements many listener interfaces, so one fragment instance gets results from dialogs, the
 * list view and the background services. This works only between onStart and onStop, while it is
 * registered with them.
 */
public class NotesListFragment extends CompositionFragment

        implements

        NoteListContract.NoteListCallbacks,
        NoteBookmarkManager.Listener,
        NoteSelectionSource.NoteSelectionListener,
        NoteDeleter.DeleteListener,

        NoteBottomSheetDialogFragment.NoteActionListener,
        SortDialogFragment.SortSelectionListener,
        NoteRecord.NoteListener,
        WriteFileTask.WriteFileListener,
        AddNoteDialogFragment.AddNoteListener,

        AddNoteBottomSheetDialogFragment.Callback,
        NoteCopier.NoteCopyListener,
        RepoListDialogFragment.RepoSelectionCallback,
        ConfirmationDialogFragment.ConfirmationListener,
        EditorDialogFragment.OnEditListener,
        AudioPlayerDialogFragment.AudioPlayerListener {

    /**
     * Request codes tag dialog results so the shared callbacks (onEdited, onRepoPicked) can tell
     * which action started the dialog.
     */
    private static final String REQUEST_CODE_RENAME = "request-code-rename-note";
    private static final String REQUEST_CODE_MOVE_MULTI = "action-note-move-multi";
    private static final String REQUEST_CODE_COPY_MULTI = "action-note-copy-multi";
    private static final String REQUEST_CODE_CHANGE_REPOSITORY = "action-note-change-repository";

    /**
     * The view, controller and settings fields are filled in onCreateView. notesListView is nulled
     * in onDestroyView and the controller and settings in onDestroy, so no method that uses them
     * may run outside those bounds.
     */
    public TagsViewModel notesListViewModel;
    public NoteListFragment notesListView;
    public AppPreferences appPreferences;
    public AppPreferences notesPreferences;
    public AppPreferences sortPreferences;
    public NoteIndexStore notesListController;
    public NoteListSettings sortSettings;
    public SearchViewModel noteQueryLoader;
    public boolean searchSubfolder;
    public boolean scanIncludeFiles;
    public String listLayout;
    /**
     * Id of the note being renamed. onRename sets it before it opens the rename dialog, and
     * onEdited reads it when the dialog returns.
     */
    public Integer renameNoteId;
    public String lastQuery;
    public boolean randomIncludeSubfolders;
    /**
     * True while at least one note is selected. onSelectionCountChanged keeps it in step, and it
     * decides which menu onCreateMenu inflates and what back press does.
     */
    public boolean actionModeActive = false;
    public final NoteBookmarkManager bookmarks = new NoteBookmarkManager();

    /**
     * Opens the add-note dialog for the chosen type in the current folder, in the same way as
     * onCreateNoteOfType.
     */
    @Override
    public void onTypeSelected(String type) {
        getComposition().fragmentComponents.getDialog().showAddNoteDialog(
                getChildFragmentManager(),
                new AddNoteDialogFragment.NoteArgs(notesListView.repo, getCurrentFolder(), "", true, true, true, type));
    }

    @Override
    public void onCreateNote(
            RepositoryModel repo,
            String path,
            String fileName,
            FileItem template,
            String type,
            int requestCode) {
        Timber.i("onAddNoteDialogFragmentOk .fileName %s .type %s .requestCode %s", fileName, type, requestCode);

        // Only request code 1 creates a note. Results with any other code are logged and dropped.
        switch (requestCode) {
            case 1:
                getComposition().getNoteStorage().appServices.noteSaver.addNoteAsync(
                        repo,
                        path,
                        fileName,
                        "",
                        "",
                        template,
                        true,
                        true,
                        false, type);
                break;
        }
    }

    /**
     * Shows the random-note success message and then opens the note through onNoteOpened. A folder
     * is navigated into, and a file follows the bookmark/sync rules there.
     */
    @Override
    public void onNoteSelected(Note note) {
        showInformation(getString(R.string.use_case_get_random_note_success));
        onNoteOpened(note);
    }

    @Override
    public void onEdited(String title, String text, String requestCode) {
        if (requestCode.equals(REQUEST_CODE_RENAME)) {
            // renameNoteId is only set by onRename. A rename result with no pending id is
            // logged and dropped.
            if (renameNoteId != null) {
                // The DAO is looked up by repository title, not taken from the current database,
                // so the rename runs against the repository this screen shows.
                NoteRecord noteRecord = getComposition().getNoteStorage().appServices.noteStore;
                NoteDao noteDao = getComposition().getNoteRepository().getDatabaseNamed(notesListView.repo.getTitle()).noteDao();
                RepositoryModel repo = notesListView.repo;
                int noteId = renameNoteId;
                noteRecord.executor.execute(new RenameNoteTask(noteRecord, noteDao, noteId, text, repo));
                return;
            }
            Timber.w("mRenameNoteID null");
        }
    }

    /**
     * Builds the file name from the repository's note prefix, with the string resource as
     * fallback, and saves an empty note from the default template into the current folder.
     */
    @Override
    public void onCreateNote() {
        String fileName = RepositoryModel.parseNotePrefix(
                notesListView.repo,
                notesPreferences,
                getString(R.string.prefs_note_editor_note_prefix_default_value));
        getComposition().getNoteStorage().appServices.noteSaver.addNoteAsync(
                notesListView.repo,
                getCurrentFolder(),
                fileName,
                "",
                "",
                notesPreferences.getDefaultSettingsTemplate(),
                true,
                true,
                true, "NOTE");
    }

    public void onAudioPlayerClosed() {}

    @Override
    public void onConfirmed(int requestCode) {
        // Code 1 is the one the multi-select delete confirmation passes, so this branch deletes
        // every selected note. Each note gets its own background delete, and the selection is
        // cleared right after they are queued, not when they finish.
        if (requestCode == 1) {
            // Navigation is enabled while the work runs. The completion callbacks (onNoteDeleted,
            // onCopyFinished, onMessage) set it back to false.
            notesListView.setNavigationEnabled(true);
            NoteDeleter noteDeleter = getComposition().getNoteStorage().appServices.noteDeleter;
            AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
            RepositoryModel repo = notesListView.repo;
            List<Note> selectedNotes = notesListView.getSelectedNotes();
            for (Note note : selectedNotes) {
                noteDeleter.deleteInBackground(database, repo, note);
            }
            notesListView.clearSelection();
        }
    }

    /**
     * sortSettings holds list state: the search query, the sort key and the current folder. A
     * blank value maps to "" here.
     */
    public final String getSearchQuery() {
        return EditorTextUtils.isBlank(sortSettings.getQuery()) ?
                "" :
                sortSettings.getQuery();
    }

    /**
     * A blank stored key falls back to LAST_MODIFIED's id, so callers always get a non-blank key.
     */
    public final String getSortKey() {
        return EditorTextUtils.isBlank(sortSettings.getSortKey()) ?
                NoteSortKey.LAST_MODIFIED.id :
                sortSettings.getSortKey();
    }

    /**
     * "" means the repository root. Subfolders are stored as slash-separated relative paths, which
     * isOpen walks up.
     */
    public final String getCurrentFolder() {
        return EditorTextUtils.isBlank(sortSettings.getSubFolder()) ?
                "" :
                sortSettings.getSubFolder();
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Global items are handled first and work whether or not anything is selected.
        // Multi-select items are handled further down.
        int id = item.getItemId();
        if (id == R.id.menu_settings) {
            getComposition().getDrawerController().openSettings("settings-fragment");
            return true;
        } else if (id == R.id.menu_about) {
            getComposition().getDrawerController().openSettings("about-fragment");
            return true;
        } else if (id == R.id.menu_templates) {
            ((FragmentNavigator) getComposition().getDrawerController().holder).restoreFragmentByTag(new TemplateFragment(), "template-fragment");
            return true;
        } else if (id == R.id.menu_repository) {
            getComposition().getDrawerController().openRepository();
            return true;
        } else if (id == R.id.menu_sort) {
            showSortDialog();
            return true;
        } else if (id == R.id.menu_lock) {
            showInformation(getString(R.string.menu_lock_timeout_reset));
            // Resetting startedAt to 0 clears the lock timer. invalidateOptionsMenu makes
            // onCreateMenu run again, and there the lock item's visibility depends on the timer.
            getComposition().getScreenLockTimer().startedAt = 0L;
            Timber.i(".initial-time-set %s", 0L);
            requireActivity().invalidateOptionsMenu();
            return true;
        }
        // Multi-select items need action mode and a live view. Without both the event is reported
        // as not handled.
        if (!actionModeActive || notesListView == null) {
            return false;
        }
        final List<Note> selectedNotes = notesListView.getSelectedNotes();
        if (id == R.id.menu_multi_select_move) {
            getComposition().fragmentComponents.getDialog().showRepoListDialog(
                    getChildFragmentManager(),
                    REQUEST_CODE_MOVE_MULTI,
                    notesListView.repo);
            return true;
        } else if (id == R.id.menu_multi_select_copy) {
            getComposition().fragmentComponents.getDialog().showRepoListDialog(
                    getChildFragmentManager(),
                    REQUEST_CODE_COPY_MULTI,
                    notesListView.repo);
            return true;
        } else if (id == R.id.menu_multi_select_delete) {
            // Request code 1 sends the answer to onConfirmed's delete branch. The count comes from
            // the current selection, so two selected notes give "Do you want to delete 2 files ?".
            getComposition().fragmentComponents.getDialog().showConfirmationDialog(
                    getChildFragmentManager(),
                    getString(R.string.dialog_title_confirm),
                    "Do you want to delete " + notesListView.getSelectedNotes().size() + " files ?",
                    getString(R.string.action_delete),
                    getString(R.string.dialog_btn_no),
                    1);
            return true;
        } else if (id == R.id.menu_multi_select_share) {
            IntentLauncher launcher = primaryRegistry;
            String authority = getContext().getString(R.string.file_provider);
            // Only entries that pass Note::isNote are shared, so selected folders are skipped.
            List<String> filePaths = selectedNotes.stream()
                    .filter(Note::isNote)
                    .map(note -> note.uri)
                    .toList();
            ArrayList<Uri> uris = new ArrayList<>();
            for (String filePath : filePaths) {
                Uri uri = Uri.parse(filePath);
                uris.add("file".equals(uri.getScheme())
                        ? androidx.core.content.FileProvider.getUriForFile(requireContext(), authority, new java.io.File(uri.getPath()))
                        : uri);
            }
            startActivity(IntentLauncher.createShareMultipleIntent(uris, ArchiveFormat.MARKDOWN.mime, true));
            return true;
        } else if (id == R.id.menu_multi_select_rename) {
            notesListView.clearSelection();
            // Rename is visible only when exactly one note is selected (see onCreateMenu),
            // so index 0 is that note. This call opens the rename dialog.
            onRename(selectedNotes.get(0));
            return true;
        } else if (id == R.id.menu_multi_select_bookmark) {
            notesListView.clearSelection();
            NoteDao noteDao = getComposition().getNoteRepository().getCurrentDatabase().noteDao();
            // Bookmarking runs on the bookmark manager's executor for all selected notes at once.
            // The list was taken before clearSelection ran above.
            bookmarks.executor.execute(new BookmarkNotesTask(bookmarks, selectedNotes, noteDao));
            return true;
        }
        return false;
    }

    @Override
    public void onNoteRenamed(Note note) {
        showInformation(getString(R.string.toast_success));
        // With no repository loaded there is nothing to rescan, and the toast has already been
        // shown.
        if (notesListView.repo == null) return;
        // A renamed note rescans only that note, tagged with the rename request code. Any other
        // entry, such as a folder, starts a scan of the whole repository through ScanNotesService.
        if (note.isNote()) {
            NoteScanner scanner = getComposition().getNoteStorage().workspace;
            scanner.scheduleScan(getComposition().getNoteRepository().getDatabaseNamed(notesListView.repo.getTitle()).noteDao(),
                    notesListView.repo, note, REQUEST_CODE_RENAME);
        } else {
            ScanNotesService.startScan(getContext(), notesListView.repo.getTitle());
        }
    }

    public final void showSortDialog() {
        // The dialog takes the sort key as an int index. If the stored key is not numeric, the
        // LAST_MODIFIED default parsed here is kept.
        int sortIndex = Integer.parseInt(NoteSortKey.LAST_MODIFIED.id);
        try {
            sortIndex = Integer.parseInt(getSortKey());
        } catch (NumberFormatException e) {
            // keeps the default sort key
        }
        getComposition().fragmentComponents.getDialog().showSortDialog(
                getChildFragmentManager(),
                new SortOptions(sortIndex,
                        sortSettings.isDescending(),
                        sortSettings.isFoldersFirst(),
                        sortSettings.isBookmarksOnTop()));
    }

    @Override
    public void onMoveOrCopy(String name, final Note note, RepositoryModel repo, boolean move) {
        NoteCopier noteCopier = getComposition().getNoteStorage().appServices.noteActions;
        AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
        RepositoryModel currentRepo = notesListView.repo;
        // The copy or move runs on the copier's executor. The target repo and name come from the
        // dialog, and the source repo is the one on screen.
        noteCopier.executor.execute(new CopyNoteTask(noteCopier, repo, name, database, currentRepo, note, move));
    }

    @Override
    public void onBreadcrumbSelected(String path) {

        // An active search is cleared first, so the folder listing shows all entries from the top
        // and not search results.
        if (!getSearchQuery().isEmpty()) {
            SearchView searchView = notesListView.searchView;
            searchView.setQuery("", false);
            searchView.setIconified(true);
            notesListView.recyclerView.scrollToPosition(0);
        }
        // The subfolder is saved before the reload so that getCurrentFolder and isOpen see the new
        // path.
        sortSettings.setSubFolder(path);
        // A new BreadcrumbUpdater is added as a load-state listener on each navigation, so it can
        // react when the adapter finishes loading the new folder.
        notesListView.adapter.addLoadStateListener(new BreadcrumbUpdater(notesListView, this));
        noteQueryLoader.trigger(
                getComposition().getNoteRepository().getCurrentDatabase().noteDao(),
                getSearchQuery(),
                getSortKey(),
                sortSettings.isDescending(),
                path,
                false,
                sortSettings.isFoldersFirst(),
                sortSettings.isBookmarksOnTop(),
                true,
                "setSubfolderAndSearch");
    }

    @Override
    public void onShare(Note note) {
        // Passes the note to the activity's NoteIndexStore with the flag true. onNoteOpened uses
        // the same call with false.
        notesListController.setSynced(note, true);

    }

    /**
     * Turns navigation off, reports success and rescans the repository so the list picks up the
     * scanned files.
     */
    public void onFilesScanned() {
        notesListView.setNavigationEnabled(false);
        showInformation(getString(R.string.toast_success));
        ScanNotesService.startScan(getContext(), notesListView.repo.getTitle());
    }

    @Override
    public void onMessage(String msg) {
        notesListView.setNavigationEnabled(false);
        super.onMessage(msg);
    }

    @Override
    public void onSearchPerformed(String origin) {
        final String path = getCurrentFolder();
        final String searchQuery = getSearchQuery();
        // A non-blank query searches the whole repository unless searchSubfolder is set. For
        // example, folder "docs" with query "foo" and searchSubfolder false gives "". A blank
        // query, or searchSubfolder true, keeps "docs".
        final String subFolder = EditorTextUtils.isBlank(searchQuery) || searchSubfolder ? path : "";
        noteQueryLoader.trigger(
                getComposition().getNoteRepository().getCurrentDatabase().noteDao(),
                searchQuery,
                getSortKey(),
                sortSettings.isDescending(),
                subFolder,
                false,
                sortSettings.isFoldersFirst(),
                sortSettings.isBookmarksOnTop(),
                true,
                origin);
    }

    @Override
    public void onToggleBookmark(Note note) {
        // The toast is chosen from the note's state before the toggle. A note that is already
        // bookmarked shows the remove message.
        showInformation(getString(note.bookmark ? R.string.toast_bookmark_remove : R.string.toast_bookmark));
        NoteDao noteDao = getComposition().getNoteRepository().getCurrentDatabase().noteDao();
        bookmarks.executor.execute(new BookmarkNoteTask(bookmarks, noteDao, note));
    }

    @Override
    public void onSortSelected(SortOptions sortOptions) {

        // Settings are written to sortSettings first, because the persisted values below are read
        // back from it.
        sortSettings.setSortKey(String.valueOf(sortOptions.sortIndex));
        sortSettings.setDescending(sortOptions.reverse);
        sortSettings.setFoldersFirst(sortOptions.folderFirst);
        sortSettings.setBookmarksOnTop(sortOptions.bookmarkedTop);

        // The values are read back through getSortKey and sortSettings, so the stored values match
        // what the reload uses. A blank key would be saved as LAST_MODIFIED's id.
        sortPreferences.putString("prefs_sort_string", getSortKey());
        sortPreferences.putBoolean("prefs_sort_boolean", sortSettings.isDescending());
        sortPreferences.putBoolean("prefs_folder_first", sortSettings.isFoldersFirst());
        sortPreferences.putBoolean(getString(R.string.prefs_notelist_show_bookmarked_notes_top_key), sortSettings.isBookmarksOnTop());

        // Reloads with the new sort, using the same scope rules as a search.
        onSearchPerformed("onSortDialogClick");
    }

    @Override
    public void onCreateFolder() {
        NoteSelectionSource noteSelection = getComposition().getNoteStorage().appServices.noteFactory;
        NoteDao noteDao = getComposition().getNoteRepository().getCurrentDatabase().noteDao();
        // Starts a RandomNoteTask with the current query and folder. randomIncludeSubfolders
        // decides whether notes in subfolders can be picked.
        noteSelection.executor.execute(new RandomNoteTask(
                noteSelection,
                getSearchQuery(),
                getCurrentFolder(),
                randomIncludeSubfolders,
                noteDao));
    }

    @Override
    public void onSelectionCleared() {
        final NotesListAdapter adapter = notesListView.adapter;
        // cycles through the list layouts in declaration order
        switch (adapter.layoutType.ordinal()) {
            // Each ordinal maps to a fixed next layout: 0 to SINGLE, 1 to GRID, 2 to COMPACT. Any
            // other ordinal leaves the layout as it is, but it is still re-applied and saved.
            case 0:
                adapter.layoutType = NotesListAdapter.ListLayoutType.SINGLE;
                break;
            case 1:
                adapter.layoutType = NotesListAdapter.ListLayoutType.GRID;
                break;
            case 2:
                adapter.layoutType = NotesListAdapter.ListLayoutType.COMPACT;
                break;
        }
        adapter.setLayoutType(adapter.layoutType);
        // The enum name is saved so the chosen layout can be read back by name.
        sortPreferences.putString("prefs_note_list_layout", adapter.layoutType.name());
    }

    @Override
    public void onNotesRefreshed() {
        showInformation(getString(R.string.toast_success));
        NotesListAdapter adapter = notesListView.adapter;
        // notifyDataSetChanged is posted to the RecyclerView's UI queue. It runs after the current
        // pass and not inside this callback.
        adapter.recyclerView.post(adapter::notifyDataSetChanged);
    }

    @Override
    public void onRepoPicked(RepositoryModel repo, String path, String action) {
        switch (action) {
            case REQUEST_CODE_CHANGE_REPOSITORY:
                // Compares by reference, so only a different RepositoryModel instance triggers the
                // activity's switch to the picked repo and path.
                if (repo != notesListView.repo) {
                    ((NoteActionCallback) requireActivity()).onNoteRenamed(repo, path);
                }
                break;
            case REQUEST_CODE_MOVE_MULTI: {
                notesListView.setNavigationEnabled(true);
                NoteCopier noteCopier = getComposition().getNoteStorage().appServices.noteActions;
                AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
                RepositoryModel currentRepo = notesListView.repo;
                List<Note> selectedNotes = notesListView.getSelectedNotes();
                // The task gets a copy of the selection, so clearing the selection after the
                // switch leaves the task's list unchanged. The last argument, true, makes this a
                // move.
                noteCopier.executor.execute(new CopyNotesTask(noteCopier, repo, path, new ArrayList<>(selectedNotes), database, currentRepo, true));
                break;
            }
            case REQUEST_CODE_COPY_MULTI: {
                notesListView.setNavigationEnabled(true);
                NoteCopier noteCopier = getComposition().getNoteStorage().appServices.noteActions;
                AppDatabase database = getComposition().getNoteRepository().getCurrentDatabase();
                RepositoryModel currentRepo = notesListView.repo;
                List<Note> selectedNotes = notesListView.getSelectedNotes();
                // Same as the move branch, with false so the notes are copied and the sources
                // stay.
                noteCopier.executor.execute(new CopyNotesTask(noteCopier, repo, path, new ArrayList<>(selectedNotes), database, currentRepo, false));
                break;
            }
            default:
                break;
        }
        // Runs for every action, including unknown ones, so the selection is always cleared after
        // a repo pick.
        notesListView.clearSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Timber.d("onCreateView");

        // throws when the view lifecycle owner is not available
        getViewLifecycleOwner();
        HostCallbacks hostCallbacks = getComposition().getHostActivity();
        MarkdownRepository syncRepository = getComposition().getSyncRepository();
        // The list view is built from the composition's inflater and the dialog launcher, and its
        // rootView becomes this fragment's view.
        notesListView = new NoteListFragment(
                getComposition().getLayoutInflater(),
                container,
                hostCallbacks,
                getComposition().fragmentComponents.getDialog(),
                syncRepository);

        // The activity must implement NoteIndexStore and be a MainActivity, because both casts
        // fail otherwise. sortSettings is the activity's own object, so list state is shared with
        // it.
        notesListController = (NoteIndexStore) requireActivity();
        sortSettings = ((MainActivity) requireActivity()).noteSearchModel;
        // Both preference fields point to the same settings preferences store.
        appPreferences = getComposition().app.getSettingsPreferences();
        notesPreferences = getComposition().app.getSettingsPreferences();

        noteQueryLoader = new SearchViewModel();

        // Read once per view creation. A change to this preference takes effect the next time the
        // view is created.
        searchSubfolder = notesPreferences.getBoolean(getString(R.string.prefs_notelist_search_subfolder_key), false);

        // Scoped to the activity, so the tags list is shared with other screens in the same
        // activity. onStart empties it.
        notesListViewModel = new ViewModelProvider(requireActivity()).get(TagsViewModel.class);

        return notesListView.rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        notesListController = null;

        sortSettings = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        notesListView = null;
    }

    @Override
    public boolean onSearchSubmit(String query) {
        // Enter opens the first result directly. It returns true only when the query is non-blank
        // and the list has at least one item, so otherwise the default handling goes on.
        if (!EditorTextUtils.isBlank(query)) {
            NotesListAdapter adapter = notesListView.adapter;
            Note item;
            if (adapter.getItemCount() == 0) {
                item = null;
            } else {
                item = adapter.peek(0);
            }

            if (item != null) {
                onNoteOpened(item);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRename(Note note) {
        // The id is narrowed to int. onEdited later uses it as the note to rename.
        renameNoteId = (int) note.id;
        getComposition().fragmentComponents.getDialog().showEditorDialog(
                getChildFragmentManager(),
                getString(R.string.action_rename),
                note.origFilename,
                true,
                false,
                true,
                0,
                REQUEST_CODE_RENAME);
    }

    @Override
    public void onSearchQueryChanged(String query) {
        // Only stores the query. Reloading is left to onSearchPerformed.
        sortSettings.setQuery(query);
    }

    @Override
    public void onUriSelected(Uri folderUri) {
        NoteDeleteManager deleteManager = getComposition().services().media.deleteManager;
        RepositoryModel repo = notesListView.repo;
        // Runs FolderTaskRunnable for the picked folder URI against the current repo and
        // subfolder, then starts a repository scan.
        deleteManager.executor.execute(new FolderTaskRunnable(deleteManager,
                folderUri.toString(),
                repo,
                getCurrentFolder()));
        ScanNotesService.startScan(getContext(), notesListView.repo.getTitle());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers with the view and the five note services. Each registration has a matching
        // removal in onStop, so callbacks only reach a started fragment.
        notesListView.addListener(this);
        notesListView.lockDrawers(false, true);
        notesListView.drawerController.setSwipeEnabled(true, false);
        notesListView.drawerController.setHomeNavigationVisible(true);
        bookmarks.addListener(this);
        getComposition().getNoteStorage().appServices.noteFactory.addListener(this);
        getComposition().getNoteStorage().appServices.noteDeleter.addListener(this);
        getComposition().getNoteStorage().appServices.noteStore.addListener(this);
        getComposition().getNoteStorage().appServices.noteActions.addListener(this);
        // Each start clears the activity's NoteIndexStore and empties the shared tags list.
        notesListController.clear();
        notesListViewModel.tags.setValue(new ArrayList<>());
    }

    @Override
    public boolean isValidName(String text) {
        // Dispatches drawer and command-palette entries by their exact display text. A matching
        // entry runs its action and shows the text as a message. Unknown text returns false and
        // shows nothing.
        if ("Settings".equals(text)) {
            getComposition().getDrawerController().openSettings("settings-fragment");
        } else if ("About".equals(text)) {
            getComposition().getDrawerController().openSettings("about-fragment");
        } else if ("Templates".equals(text)) {
            ((FragmentNavigator) getComposition().getDrawerController().holder).restoreFragmentByTag(new TemplateFragment(), "template-fragment");
        } else if ("Repositories".equals(text)) {
            getComposition().getDrawerController().openRepository();
        } else if ("Repository Media".equals(text)) {
            ((FragmentNavigator) getComposition().getDrawerController().holder).restoreFragmentByTag(new MediaFragment(), "media-fragment");
        } else if ("Keyboard Shortcuts".equals(text)) {
            getComposition().getDrawerController().openSettings("key-shortcuts-fragment");
        } else if ("Markdown Themes".equals(text)) {
            getComposition().getDrawerController().openSettings("markdown-theme-fragment");
        } else if ("New Note".equals(text)) {
            AddNoteBottomSheetDialogFragment fragment = new AddNoteBottomSheetDialogFragment();
            Bundle args = new Bundle();
            // The bottom sheet gets the current repository serialized as JSON under "args-model".
            args.putString("args-model", new Gson().toJson(notesListView.repo));
            fragment.setArguments(args);
            AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "add-note-bottom-sheet-dialog");
        } else if ("Random Note".equals(text)) {
            // "Random Note" goes through onCreateFolder, which starts the random-note task.
            onCreateFolder();
        } else if ("Show Sort".equals(text)) {
            showSortDialog();
        } else if ("Find / Search".equals(text)) {
            SearchView searchView = notesListView.searchView;
            searchView.setIconified(false);
            searchView.setVisibility(View.VISIBLE);
            searchView.requestFocus();
        } else {
            return false;
        }
        showInformation(text);
        return true;
    }

    @Override
    public void onRefresh() {
        // The picker is opened with no current repo. Its result comes back to onRepoPicked as a
        // repository change.
        getComposition().fragmentComponents.getDialog().showRepoListDialog(
                getChildFragmentManager(),
                REQUEST_CODE_CHANGE_REPOSITORY, null);
    }

    @Override
    public void onDeleteNote(Note note) {
        // Same navigation toggle as the multi-delete, for a single note. onNoteDeleted turns it
        // back off.
        notesListView.setNavigationEnabled(true);
        getComposition().getNoteStorage().appServices.noteDeleter.deleteInBackground(
                getComposition().getNoteRepository().getCurrentDatabase(),
                notesListView.repo,
                note);
    }

    @Override
    public void onStop() {
        super.onStop();
        notesListView.drawerController.setHomeNavigationVisible(false);
        notesListView.removeListener(this);
        bookmarks.removeListener(this);
        getComposition().getNoteStorage().appServices.noteFactory.removeListener(this);
        getComposition().getNoteStorage().appServices.noteDeleter.removeListener(this);
        getComposition().getNoteStorage().appServices.noteStore.removeListener(this);
        getComposition().getNoteStorage().appServices.noteActions.removeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The repository observer is tied to the view lifecycle, so it stops when the view is
        // destroyed even though the ViewModel belongs to the activity.
        new ViewModelProvider(requireActivity()).get(RepositoryViewModel.class)
                .liveData
                .observe(getViewLifecycleOwner(), new NotesRepositoryObserver(this));

        // The changelog check runs only on a fresh creation and not after a restore. It is skipped
        // entirely when the user has turned off the changelog on update.
        if (savedInstanceState == null) {
            if (notesPreferences.getBoolean(getString(R.string.dialog_changelog_checkbox_don_t_show_on_update_key))) {
                return;
            }
            // 0 is the default when no version is stored. It is treated as a first install: the
            // current code is stored and no dialog is shown. A lower stored code shows the
            // changelog. Any other mismatch only stores the current code.
            int versionCode = appPreferences.getInt(0, getString(R.string.prefs_about_version_key));
            int currentVersionCode = 30001;
            if (versionCode != currentVersionCode) {
                Timber.i("versionCode %s currentVersionCode %s", versionCode, currentVersionCode);
                if (versionCode == 0) {
                    Timber.i("initial update. skipping changelog.");
                } else if (versionCode < currentVersionCode) {
                    Timber.i("showing changelog on app update");
                    showInformation(String.format(getString(R.string.toast_info_app_updated), "3.0.1"));
                    ChangelogDialogFragment fragment = new ChangelogDialogFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("args-show-latest", true);
                    fragment.setArguments(args);
                    AndroidUtils.showDialogFragment(getChildFragmentManager(), fragment, "changelog-dialog-fragment");
                }
                appPreferences.putInt(getString(R.string.prefs_about_version_key), currentVersionCode);
            }
        }
    }

    @Override
    public void onSelectionCountChanged(int number) {
        // For example, a count going from 0 to 2 enters action mode, 2 to 1 only rebuilds the
        // menu, and 1 to 0 leaves action mode.
        boolean toggle = number > 0;
        Timber.i("toggleActionMode %s", toggle);
        // The menu is rebuilt on every count change, because rename and share visibility depend on
        // how many notes are selected.
        getActivity().invalidateOptionsMenu();
        if (actionModeActive != toggle) {
            this.actionModeActive = toggle;

            if (toggle) {
                notesListView.lockDrawers(true, true);
                notesListView.drawerController.setSwipeEnabled(false, false);
                notesListView.drawerController.setBackNavigationVisible(false);
            } else {
                notesListView.lockDrawers(false, true);
                notesListView.drawerController.setSwipeEnabled(true, false);
                notesListView.drawerController.setBackNavigationVisible(true);
                // Leaving action mode clears any remaining selection and gives back the drawer,
                // swipe and back navigation that entering it locked.
                notesListView.clearSelection();
            }
        }
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onNoteDeleted() {
        notesListView.setNavigationEnabled(false);
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onCopyFinished(boolean move) {
        notesListView.setNavigationEnabled(false);
        showInformation(getString(R.string.toast_success));
        // Only a move changes the source folder's contents, so only a move starts a repository
        // rescan.
        if (move) ScanNotesService.startScan(getContext(), notesListView.repo.getTitle());
    }

    @Override
    public void onCreateNoteOfType(String type) {
        getComposition().fragmentComponents.getDialog().showAddNoteDialog(
                getChildFragmentManager(),
                new AddNoteDialogFragment.NoteArgs(notesListView.repo, getCurrentFolder(), "", true, true, true, type));
    }

    @Override
    public void onSelectionCancelled() {
        notesListView.setNavigationEnabled(false);
    }

    @Override
    public void onCreateMenu(Menu menu, MenuInflater inflater) {
        // Action mode inflates the multi-select menu. Rename is shown only for exactly one note,
        // and share is hidden only when that one note is a folder.
        if (actionModeActive) {
            inflater.inflate(R.menu.menu_action_bar_notes_list, menu);
            final boolean singleSelection = notesListView.getSelectedNotes().size() == 1;
            menu.findItem(R.id.menu_multi_select_rename).setVisible(singleSelection);
            menu.findItem(R.id.menu_multi_select_share)
                    .setVisible(!(singleSelection && notesListView.getSelectedNotes().get(0).isFolder()));
        } else {
            inflater.inflate(R.menu.menu_fragment_notes_list, menu);
            // The lock item is shown only while the screen-lock timer has not timed out.
            menu.findItem(R.id.menu_lock).setVisible(!getComposition().getScreenLockTimer().isTimedOut());
        }
    }

    @Override
    public void onWritten() {
        showInformation(getString(R.string.toast_success));
    }

    @Override
    public void onNoteOpened(Note note) {
        // Opening a folder navigates into it with its relative path, and does not open it as a
        // file.
        if (note.isFolder()) {
            onBreadcrumbSelected(note.relativeFilename);
            return;
        }
        if (note.isBookmark()) {
            final String summary = note.source;
            // Scans for the first non-whitespace code point. Any such point makes the source count
            // as non-empty. An empty or all-whitespace source skips opening it and falls through
            // to the final call.
            for (int i = 0, length = summary.length(); i < length; ) {
                final int codePoint = summary.codePointAt(i);
                if (!Character.isWhitespace(codePoint)) {
                    try {
                        Timber.i("source: %s", note.source);
                        // When the source holds commas, only the part before the first comma is
                        // opened. For example, "a.pdf,b" opens "a.pdf".
                        String source = note.source.contains(",") ?
                                note.source.split(",")[0] : note.source;
                        AndroidUtils.openFile(requireContext(), source);
                        return;
                    } catch (Exception e) {

                        // If opening fails, an error dialog is shown and the note is passed on
                        // with false, in the same way as a normal open.
                        showNoteDialog(getString(R.string.toast_error_yaml_source_invalid), "error");

                        Timber.e(e, "source invalid for note %s", note.uri);
                        notesListController.setSynced(note, false);
                        return;
                    }
                }
                i += Character.charCount(codePoint);
            }
        }
        notesListController.setSynced(note, false);
    }

    @Override
    public boolean isOpen() {
        // Back press is handled in order: clear the selection, then clear an active search, then
        // go up one folder. It returns false only at the root with no search and nothing selected.
        Timber.i("Consuming back pressed event");
        if (actionModeActive) {
            notesListView.clearSelection();
            return true;
        } else if (!getSearchQuery().isEmpty()) {
            Timber.i("clearing: %s", getSearchQuery());
            SearchView searchView = notesListView.searchView;
            searchView.setQuery("", false);
            searchView.setIconified(true);
            notesListView.recyclerView.scrollToPosition(0);
            notesListView.adapter.addLoadStateListener(new BreadcrumbUpdater(notesListView, this));
            return true;
        } else if (!getCurrentFolder().isEmpty()) {
            Timber.i("in a subfolder: %s", getCurrentFolder());
            String dirPath = getCurrentFolder();
            // Goes up one level by cutting at the last slash. "a/b/c" becomes "a/b", and "a"
            // becomes "", the repository root.
            if (dirPath.contains("/")) {
                dirPath = dirPath.substring(0, dirPath.lastIndexOf("/"));
            } else {
                dirPath = "";
            }
            onBreadcrumbSelected(dirPath);
            return true;
        }
        return false;
    }
}
