/*
 * Rebuilds the notes list for each repository emitted and starts a new search. It creates sort
 * preferences from the repository title and gives the list view the repository and the child
 * fragment manager. It then copies sort, layout and card settings into sortSettings and the
 * adapter. Last, it replaces the query loader's searchResult and observes the new one with
 * NotesListObserver. The order matters: sortSettings is updated before search reads its flags, and
 * the old result loses its observers before search replaces it.
 */
package app.notes.breadcrumbs;

import androidx.lifecycle.Observer;
import timber.log.Timber;

import android.content.Context;


import org.eu.thedoc.valbenex.R;
import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.noteslist.NoteListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsNotesListFragment;

public final class NotesRepositoryObserver implements Observer {
    public final NotesListFragment fragment;
    public NotesRepositoryObserver(NotesListFragment notesListFragment) {
        fragment = notesListFragment;
    }

    @Override
    public final void onChanged(Object value) {
        RepositoryModel repositoryModel = (RepositoryModel) value;
        Timber.i("using repository %s", repositoryModel.getTitle());

        NotesListFragment notesListFragment = fragment;
        Context context = notesListFragment.requireContext();
        // Replaced on every emission with a store built from the new repository's title; every
        // sortPreferences read below uses this new store.
        notesListFragment.sortPreferences = new AppPreferences(context, repositoryModel.getTitle());

        NoteListFragment notesListView = notesListFragment.notesListView;
        notesListView.repo = repositoryModel;
        // The list view gets the host fragment's child fragment manager, not a manager of its own.
        notesListView.fragmentManager = notesListFragment.getChildFragmentManager();
        NoteListFragment notesListView2 = notesListFragment.notesListView;
        String repoLabel = repositoryModel.getLabel();
        // The repository's label is the screen title above the breadcrumbs.
        notesListView2.drawerController.setTitle(repoLabel);

        // Each read falls back to the value already in memory. For example, with no stored
        // "prefs_sort_boolean" and sortSettings descending, descending stays true after the
        // switch.
        String sortKey = notesListFragment.sortPreferences.getString("prefs_sort_string", notesListFragment.getSortKey());
        boolean descending = notesListFragment.sortPreferences.getBoolean("prefs_sort_boolean", notesListFragment.sortSettings.isDescending());
        boolean folderFirst = notesListFragment.sortPreferences.getBoolean("prefs_folder_first", notesListFragment.sortSettings.isFoldersFirst());
        boolean bookmarkedOnTop = notesListFragment.sortPreferences.getBoolean(notesListFragment.getString(R.string.prefs_notelist_show_bookmarked_notes_top_key), notesListFragment.sortSettings.isBookmarksOnTop());

        // Read from notesPreferences rather than sortPreferences, and false when not set.
        notesListFragment.scanIncludeFiles = notesListFragment.notesPreferences.getBoolean(R.string.prefs_scan_include_files_key, false);

        // Stored as an enum constant name; valueOf below throws IllegalArgumentException if the
        // stored string names no ListLayoutType constant.
        notesListFragment.listLayout = notesListFragment.sortPreferences.getString("prefs_note_list_layout", NotesListAdapter.ListLayoutType.SINGLE.name());

        // Card corner, padding and text sizes come from notesPreferences through the settings
        // screen's static readers.
        int cornerSize = PrefsNotesListFragment.readCornerSize(notesListFragment.requireContext(), notesListFragment.notesPreferences);
        int cardPadding = PrefsNotesListFragment.readPadding(notesListFragment.requireContext(), notesListFragment.notesPreferences);
        int titleSize = PrefsNotesListFragment.readTextSize(notesListFragment.requireContext(), notesListFragment.notesPreferences);
        int contentSize = PrefsNotesListFragment.readContentSize(notesListFragment.requireContext(), notesListFragment.notesPreferences);
        Context context1 = notesListFragment.requireContext();
        // This getInt gets the resource's default word limit as its first argument and the
        // preference key as its second.
        int wordLimit = notesListFragment.notesPreferences.getInt(context1.getResources().getInteger(R.integer.card_view_note_content_word_limit_default), context1.getString(R.string.prefs_notelist_cardview_display_content_word_length_key));

        // Updated before the search, which reads the reversed, bookmarked-on-top and folder-first
        // flags back from sortSettings.
        notesListFragment.sortSettings.setSortKey(sortKey);
        notesListFragment.sortSettings.setDescending(descending);
        notesListFragment.sortSettings.setFoldersFirst(folderFirst);
        notesListFragment.sortSettings.setBookmarksOnTop(bookmarkedOnTop);

        NoteListFragment noteListFragment = notesListFragment.notesListView;
        NotesListAdapter.ListLayoutType listLayoutType = NotesListAdapter.ListLayoutType.valueOf(notesListFragment.listLayout);
        noteListFragment.adapter.setLayoutType(listLayoutType);

        NotesListAdapter adapter = notesListFragment.notesListView.adapter;
        adapter.cornerRadius = cornerSize;
        adapter.padding = cardPadding;
        adapter.titleTextSize = titleSize;
        adapter.contentTextSize = contentSize;
        adapter.contentWordLimit = wordLimit;

        String path = notesListFragment.getCurrentFolder();
        // Limit the query to the current folder unless a search over all folders is running
        String folder = "";
        if (EditorTextUtils.isBlank(notesListFragment.getSearchQuery()) || notesListFragment.searchSubfolder) {
            folder = path;
        }

        // search() replaces searchResult, so the observer of the previous one is removed first.
        if (notesListFragment.noteQueryLoader.searchResult != null) {
            notesListFragment.noteQueryLoader.searchResult.removeObservers(notesListFragment.getViewLifecycleOwner());
        }
        // The sort key passed is getSortKey(), read after sortSettings was updated above; the note
        // DAO comes from whichever database the note repository currently holds.
        notesListFragment.noteQueryLoader.search(
                notesListFragment.getComposition().getNoteRepository().getCurrentDatabase().noteDao(),
                notesListFragment.getSearchQuery(),
                notesListFragment.getSortKey(),
                folder,
                notesListFragment.sortSettings.isDescending(),
                notesListFragment.sortSettings.isBookmarksOnTop(),
                false,
                notesListFragment.sortSettings.isFoldersFirst(),
                true,
                notesListFragment.scanIncludeFiles);

        // Observed only after search() has replaced searchResult, so the new NotesListObserver
        // attaches to the new result under the view lifecycle.
        notesListFragment.noteQueryLoader.searchResult.observe(notesListFragment.getViewLifecycleOwner(), new NotesListObserver(notesListFragment));
    }
}
