/*
 * Lets the user pick a repository, or a folder inside one, and reports the choice with the
 * "args-action" string. At first the recycler lists repositories from the sort controller's
 * LiveData. The menu button, or a repository passed in the arguments, switches the same recycler
 * to a paged note list for that repository. Long-pressing a folder browses into it, while tapping
 * a folder picks it. Queries read the shared fields selectedRepo, searchQuery and the sort
 * settings, so loadSortPrefs must run before each trigger call.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.notes.SearchViewModel;
import app.sync.DispatchFunction;
import app.sync.NotesSortController;
import filterlist.ModelAdapter;
import queries.QueryBuilder;
import ui.listeners.SortOrder;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;
import org.eu.thedoc.valbenex.screens.repository.RepositoryAdapter;

public class RepoListDialogFragment extends CompositionDialogFragment<RepoListDialogFragment.RepoSelectionCallback> {

    public RepositoryAdapter repoAdapter;

    public NotesListAdapter noteListAdapter;

    public SearchViewModel searchController;

    /**
     * Null when the arguments carry no repository JSON, since Gson returns null for null input;
     * later replaced by a menu click.
     */
    public RepositoryModel selectedRepo;
    /**
     * Relative folder path inside the repository; empty means the repository root.
     */
    public String searchQuery = "";

    public RecyclerView repoRecycler;

    /**
     * Loaded per repository by loadSortPrefs; the current values are the defaults when a
     * repository has none stored.
     */
    public String sortOrder;
    public boolean sortReversed;
    public boolean folderFirst = true;
    public boolean bookmarkedTop = true;

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final String action = requireArguments().getString("args-action");

        this.selectedRepo = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        loadSortPrefs(selectedRepo);

        final var prefs = getComposition().app.getSettingsPreferences();

        final var builder = new MaterialAlertDialogBuilder(requireContext());
        @SuppressLint("InflateParams")
        final var dialogView = getComposition().getLayoutInflater().inflate(R.layout.dialog_horizontal_buttons, null);
        builder.setView(dialogView);
        final LinearLayoutCompat emptyView = dialogView.findViewById(R.id.emptyView);
        final AppCompatTextView heading = dialogView.findViewById(R.id.tv_heading);
        heading.setVisibility(View.VISIBLE);
        heading.setText(getString(R.string.dialog_action_select_repository));

        repoRecycler = dialogView.findViewById(R.id.rv_btn);
        repoAdapter = new RepositoryAdapter(getComposition().getLayoutInflater(), false, true, new RepositoryAdapter.Listener() {
            @Override
            public boolean onItemLongClick(RepositoryModel notebookModel) {
                // Returns false, so long presses on repositories are not consumed.
                return false;
            }

            @Override
            public void onItemClick(RepositoryModel repository) {
                // A direct tap picks the repository with an empty path, that is, its root.
                dismiss();
                listener.onRepoPicked(repository, "", action);
            }

            @Override
            public void onMenuClick(RepositoryModel repository) {
                heading.setText(repository.getLabel());
                selectedRepo = repository;
                // Sort settings are reloaded before the query so it uses this repository's
                // settings; the same recycler then swaps to the note adapter.
                loadSortPrefs(repository);
                searchController.trigger(QueryBuilder.forRepository(selectedRepo, getComposition().getDatabases()), "", getSortOrder(), sortReversed, searchQuery, true, folderFirst, bookmarkedTop, false, "search.afterTextChanged");
                repoRecycler.setAdapter(noteListAdapter);
            }});

        // -1 is passed when no repository was given.
        repoAdapter.selectRepo(selectedRepo == null ? -1 : selectedRepo.getId());

        noteListAdapter = new NotesListAdapter(requireContext(), getComposition().getLayoutInflater(), new NotesListAdapter.NoteActionListener() {
            @Override
            public boolean isActionEnabled() {
                return true;
            }

            @Override
            public void onNoteOpened(Note note) {
                // Only folders react to a tap; the folder's relative path is reported with the
                // currently selected repository.
                if (note.isFolder()) {
                    dismiss();
                    searchQuery = note.relativeFilename;
                    listener.onRepoPicked(selectedRepo, searchQuery, action);
                }
            }

            @Override
            public void onNoteLongClicked(Note note) {
                Timber.i("onOverflowMenuClick");
                if (note.isFolder()) {
                    searchQuery = note.relativeFilename;
                    // The label and path are joined without a separator, as plain concatenation.
                    heading.setText(selectedRepo.getLabel() + searchQuery);
                    searchController.trigger(QueryBuilder.forRepository(selectedRepo, getComposition().getDatabases()), "", getSortOrder(), sortReversed, searchQuery, true, folderFirst, bookmarkedTop, false, "search.afterTextChanged");
                    // Returns to the top so the new folder listing starts at its first item.
                    repoRecycler.scrollToPosition(0);
                }
            }

            @Override
            public boolean isSelectionEnabled() {
                return false;
            }

            @Override
            public boolean isNoteLinkEnabled() {
                return false;
            }

            @Override
            public void onTagToggled(String s, boolean checked) {

            }

            @Override
            public boolean isContentPreviewEnabled() {
                return false;
            }
        });

        noteListAdapter.addLoadStateListener((kotlin.jvm.functions.Function1) new DispatchFunction(1, this, emptyView));

        repoRecycler.setAdapter(repoAdapter);

        repoRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        repoRecycler.setItemAnimator(null);

        final var repositoryPrefs = getComposition().app.getSettingsPreferences();
        final String sortKey = getString(R.string.prefs_repository_sort_key);
        // Sort id comes from the settings preferences, with LABEL_ASC as the fallback.
        final int sortKeyId = repositoryPrefs.getInt(SortOrder.LABEL_ASC.id, sortKey);
        final NotesSortController sortController = getComposition().getControllers().repositoryControllers.sortController;
        final NotebookDao notebookDao = getComposition().getNoteRepository().getMetaDatabase().getRepoDao();
        final androidx.lifecycle.MutableLiveData<NotesSortController.SortKey> sortLiveData = sortController.sortLiveData;
        // switchMap re-runs the repository query each time sortLiveData changes; the setValue
        // below starts the first query, and RepoListObserver receives the results for this
        // fragment's lifecycle.
        sortController.notebooks = androidx.lifecycle.Transformations.switchMap(sortLiveData, (kotlin.jvm.functions.Function1) new DispatchFunction(0, sortController, notebookDao));
        sortLiveData.setValue(new NotesSortController.SortKey(sortKeyId, true));
        getComposition().getControllers().repositoryControllers.sortController.notebooks.observe(this, new RepoListObserver(this));

        searchController = new SearchViewModel();
        final boolean scanFiles = prefs.getBoolean(getString(R.string.prefs_scan_include_files_key), false);
        // The paged search is set up once here; each later trigger call supplies the repository
        // query, folder path and sort settings.
        searchController.search(getComposition().getNoteRepository().getCurrentDatabase().noteDao(), "", getSortOrder(), "", sortReversed, bookmarkedTop, true, folderFirst, false, scanFiles);
        // Each emitted PagingData replaces the note list's contents.
        searchController.searchResult.observe(this, pagingData -> noteListAdapter.submitData(getLifecycle(), (androidx.paging.PagingData) pagingData));

        // With a preselected repository the dialog opens straight into its note list.
        if (selectedRepo != null) {
            heading.setText(selectedRepo.getLabel());
            searchController.trigger(QueryBuilder.forRepository(selectedRepo, getComposition().getDatabases()), "", getSortOrder(), sortReversed, searchQuery, true, folderFirst, bookmarkedTop, false, "search.afterTextChanged");
            repoRecycler.setAdapter(noteListAdapter);
        }

        builder.setOnKeyListener(new RepoListKeyListener(this, heading, emptyView));

        return builder.create();
    }

    public final String getSortOrder() {
        // Null becomes "", so callers and loadSortPrefs never receive null.
        return sortOrder == null ? "" : sortOrder;
    }

    public final void loadSortPrefs(@Nullable RepositoryModel repository) {
        if (repository != null) {
            // Preferences file named after the repository title, or "_default_pref" when the title
            // is empty. Missing keys keep the previous values, so settings can carry over from the
            // repository read before.
            final String repoName = repository.getTitle().isEmpty() ? "_default_pref" : repository.getTitle();
            sortOrder = requireContext().getSharedPreferences(repoName, Context.MODE_PRIVATE).getString("prefs_sort_string", getSortOrder());
            sortReversed = requireContext().getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean("prefs_sort_boolean", sortReversed);
            folderFirst = requireContext().getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean("prefs_folder_first", folderFirst);
            bookmarkedTop = requireContext().getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean(getString(R.string.prefs_notelist_show_bookmarked_notes_top_key), bookmarkedTop);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter, clears its extra and submits empty paging data when the fragment
        // is destroyed.
        repoRecycler.setAdapter(null);
        final ModelAdapter adapter = repoAdapter;
        adapter.extra = null;
        adapter.submitData(getLifecycle(), androidx.paging.PagingData.empty());
    }

    public interface RepoSelectionCallback {
        /**
         * The path is empty for a repository-level pick; onRepoListCancel defaults to doing
         * nothing.
         */
        void onRepoPicked(RepositoryModel model, String path, String action);

        default void onRepoListCancel(String tag) {
        }
    }
}
