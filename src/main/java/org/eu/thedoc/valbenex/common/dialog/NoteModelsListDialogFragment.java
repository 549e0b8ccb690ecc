/*
 * Builds a picker dialog that pages through the notes of one repository, filtered by search text
 * and ordered by that repository's sort settings. onCreateDialog reads the arguments, loads the
 * sort settings, starts the first search on SearchViewModel, and wires the adapter, observers and
 * listeners. Changes of text, folder, repo and sort that are handled here each call reloadNotes,
 * which queries again from the fields criteria, currentFolder, repoName and the sort fields. When
 * args-show-repo is set, the presenter loads the repo list in the background and onReposLoaded
 * fills a spinner with it. The presenter is fetched in onAttach, which runs before onCreateDialog
 * uses it.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import app.dialog.MultiActionClickListener;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.EditorTextUtils;
import app.notes.SearchViewModel;
import app.sortnotes.NoteSortKey;
import app.sortnotes.SortOptions;
import app.sync.SftpDispatchTask;
import app.sync.SftpFolderPresenter;
import app.ui.support.TextWatcherAdapter;
import app.ui.base.BaseDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.sortnotes.SortDialogFragment;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

/**
 * Lists the notes of one repository for picking. A long press on a folder opens it; a long press
 * on a note reports it to the listener and closes the dialog. The repo list comes back through
 * SftpFolderPresenter.View.
 */
public class NoteModelsListDialogFragment extends CompositionDialogFragment<NoteModelsListDialogFragment.NoteModelsListListener>
		implements SortDialogFragment.SortSelectionListener, SftpFolderPresenter.View {

	/**
	 * Current search text. It is never null after onCreateDialog, because a missing value becomes
	 * "", and each edit of the search field updates it.
	 */
	public String criteria;
	public String repoName;

	public SearchViewModel listViewModel;
	public AppPreferences preferences;

	public RecyclerView notesRecycler;
	public TextInputLayout searchLayout;
	public TextInputEditText searchEditText;
	public AppCompatSpinner repoSpinner;
	public AppCompatImageButton searchButton;
	public AppCompatImageButton sortButton;

	/**
	 * Folder whose notes are listed. It starts empty and takes a folder note's relativeFilename
	 * when that folder is long-pressed.
	 */
	public String currentFolder = "";

	/**
	 * Sort settings, filled by loadSortSettings or onSortSelected. A null sortKey is sent to
	 * queries as NoteSortKey.LAST_MODIFIED.id.
	 */
	public String sortKey;
	public boolean sortAscending;
	public boolean folderFirst = true;
	public boolean showBookmarkedTop = true;

	/**
	 * Assigned in onAttach. Its executor runs the repo-loading task, and it calls back into
	 * onReposLoaded.
	 */
	public SftpFolderPresenter presenter;

	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// A restored state only supplies the search text. The repo name and the spinner flag are
		// always read from requireArguments(), even after recreation.
		Bundle data = (savedInstanceState != null) ?
				savedInstanceState :
				requireArguments();

		// The same key is written by onSaveInstanceState, so the text is found both on first
		// creation and after recreation.
		criteria = data.getString("args-criteria");
		if (criteria == null)
			criteria = "";

		preferences = getComposition().app.getSettingsPreferences();
		listViewModel = new SearchViewModel();

		// A blank or missing repo argument falls back to the backup name from the settings
		// preferences.
		repoName = requireArguments().getString("args-repo");
		if (EditorTextUtils.isBlank(repoName))
			repoName = preferences.getBackupName();

		loadSortSettings(repoName);

		boolean showRepoSpinner = requireArguments().getBoolean("args-show-repo");

		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
		LayoutInflater inflater = requireActivity().getLayoutInflater();
		@SuppressLint("InflateParams")
		View view = inflater.inflate(R.layout.dialog_note_models_paged, null);
		builder.setView(view);

		LinearLayoutCompat emptyView = view.findViewById(R.id.emptyView);

		notesRecycler = view.findViewById(R.id.dialog__lv_notes_list);
		notesRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));

		searchLayout = view.findViewById(R.id.dialog__til_search);

		searchEditText = view.findViewById(R.id.dialog__et_search_note_models);
		searchEditText.setText(criteria);
		searchEditText.setSingleLine();
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		repoSpinner = view.findViewById(R.id.dialog__spinner_repos);
		// Hidden until onReposLoaded has a list to show.
		repoSpinner.setVisibility(View.GONE);

		if (showRepoSpinner) {
			NotebookDao notebookDao = getComposition().getNoteRepository().getMetaDatabase().getRepoDao();
			// The task runs on the presenter's executor. Its result returns later through
			// onReposLoaded, so the spinner starts empty.
			presenter.executor.execute(new SftpDispatchTask(0, presenter, notebookDao));
		}

		NotesListAdapter notesAdapter = new NotesListAdapter(requireContext(),
				getComposition().getLayoutInflater(),
				new NotesListAdapter.NoteActionListener() {
					@Override public boolean isSelectionEnabled() {
						return false;
					}

					@Override public boolean isActionEnabled() {
						return false;
					}

					@Override public boolean isContentPreviewEnabled() {
						return false;
					}

					@Override public boolean isNoteLinkEnabled() {
						return false;
					}

					// A long press on a folder navigates into it and the dialog stays open. A long
					// press on any other note ends the selection.
					@Override public void onNoteLongClicked(Note note) {
						if (note.isFolder()) {
							currentFolder = note.relativeFilename;
							reloadNotes();
							notesRecycler.scrollToPosition(0);
							return;
						}

						// The action is read from the arguments at click time and passed through
						// unchanged. The listener is notified before dismiss closes the dialog.
						listener.onModelChosen(repoName, NoteModelsListDialogFragment.this.requireArguments().getString("args-action"), note);
						dismiss();
					}

					@Override public void onNoteOpened(Note note) {
						// do nothing
					}

					// Tapping a tag replaces the search text with that tag and puts the cursor
					// after it, whether it was being added or removed. The text watcher then
					// reloads the list.
					@Override public void onTagToggled(String tag, boolean adding) {
						searchEditText.setText(tag);
						searchEditText.setSelection(tag.length());
					}
				});

		// Whether plain files are included comes from the app settings and defaults to false.
		boolean includeFiles = preferences.getBoolean(getString(R.string.prefs_scan_include_files_key), false);

		// The first query passes an empty string where later reloads pass currentFolder.
		listViewModel.search(
				getComposition().getNoteRepository().getDatabaseNamed(repoName).noteDao(),
				criteria, sortKey == null ? NoteSortKey.LAST_MODIFIED.id : sortKey, "", sortAscending, showBookmarkedTop, false, folderFirst, false, includeFiles);

		listViewModel.searchResult.observe(this, new NoteModelsPagingObserver(this, notesAdapter));

		notesAdapter.addLoadStateListener(new NoteModelsLoadStateCallback(this, notesAdapter, emptyView));

		emptyView.setOnClickListener(new ActionClickListener(this, 1));

		notesRecycler.setAdapter(notesAdapter);
		// Each edit reloads the list with the new text and scrolls back to the top, so results are
		// not left at an old position.
		searchEditText.addTextChangedListener(new TextWatcherAdapter() {
			@Override public void afterTextChanged(Editable s) {
				criteria = s.toString();
				reloadNotes();
				notesRecycler.scrollToPosition(0);
			}
		});

		searchButton = view.findViewById(R.id.dialog__btn_search);
		sortButton = view.findViewById(R.id.dialog__btn_sort);

		// The fragment is passed with code 2, and the same fragment receives onSortSelected.
		sortButton.setOnClickListener(new MultiActionClickListener(this, 2));

		// With the repo spinner shown, the search field is hidden and the search and sort buttons
		// stay visible. Without it, only the search field is shown.
		if (showRepoSpinner) {
			searchLayout.setVisibility(View.GONE);
		} else {
			searchButton.setVisibility(View.GONE);
			sortButton.setVisibility(View.GONE);
		}

		searchButton.setOnClickListener(new SearchToggleClickListener(this));

		// This is set on params before builder.create() builds the dialog, so it takes effect.
		builder.setOnKeyListener(new NoteModelsKeyListener(this));

		androidx.appcompat.app.AlertDialog dialog = builder.create();

		BaseDialogFragment.setAdjustResize(dialog);

		dialog.setOnShowListener(new NoteModelsShowListener(this, showRepoSpinner, notesAdapter));

		return dialog;
	}

	/**
	 * The spinner preselects the current repo's index in the list. The selection listener is
	 * attached only after that. Picking a repo loads its own sort settings before the notes are
	 * queried again.
	 */
	@Override public void onReposLoaded(final List<String> repos) {

		ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, repos);
		repoSpinner.setAdapter(adapter);
		int index = repos.indexOf(this.repoName);
		repoSpinner.setSelection(index);
		repoSpinner.setVisibility(View.VISIBLE);
		repoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				NoteModelsListDialogFragment.this.repoName = repos.get(position);
				loadSortSettings(repoName);
				reloadNotes();
				notesRecycler.scrollToPosition(0);
			}

			@Override public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
	}

	/**
	 * Queries the current repo's note database again with the current criteria, folder and sort
	 * fields. A null sortKey falls back to LAST_MODIFIED, as in the first search.
	 */
	public void reloadNotes() {
		listViewModel.trigger(getComposition().getNoteRepository().getDatabaseNamed(repoName).noteDao(),
				criteria, sortKey == null ? NoteSortKey.LAST_MODIFIED.id : sortKey, sortAscending, currentFolder, false, folderFirst, showBookmarkedTop, true, "search.afterTextChanged");
	}

	/**
	 * Reads sort settings from a SharedPreferences file named after the repo, or "_default_pref"
	 * when the name is empty. Each stored value falls back to the field's current value, so
	 * switching from repo "a" to a repo "b" that has no stored "prefs_sort_string" keeps the key
	 * that was in use for "a".
	 */
	public void loadSortSettings(String repoName) {
		Context context = requireContext();
		repoName = repoName.isEmpty() ? "_default_pref" : repoName;
		sortKey = sortKey == null ? NoteSortKey.LAST_MODIFIED.id : sortKey;
		sortKey = context.getSharedPreferences(repoName, Context.MODE_PRIVATE).getString("prefs_sort_string", sortKey);
		sortAscending = context.getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean("prefs_sort_boolean", sortAscending);
		folderFirst = context.getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean("prefs_folder_first", folderFirst);
		showBookmarkedTop = context.getSharedPreferences(repoName, Context.MODE_PRIVATE).getBoolean(getString(R.string.prefs_notelist_show_bookmarked_notes_top_key), showBookmarkedTop);
	}

	/**
	 * Stores the chosen options and queries again. For example, sortIndex 3 becomes sortKey "3",
	 * and reverse becomes sortAscending.
	 */
	@Override public void onSortSelected(SortOptions options) {
		sortKey = String.valueOf(options.sortIndex);
		sortAscending = options.reverse;
		folderFirst = options.folderFirst;
		showBookmarkedTop = options.bookmarkedTop;

		reloadNotes();
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);

		// The listener registered here is removed in onDetach.
		presenter = getComposition().getAppComponent().keyModule.sftpPresenter;
		presenter.addListener(this);
	}

	@Override public void onDetach() {
		super.onDetach();

		if (presenter != null) {
			presenter.removeListener(this);
		}
	}

	/**
	 * Saves only the search text. The repo and the spinner flag are read from the arguments again
	 * on recreation.
	 */
	@Override public void onSaveInstanceState(@NonNull Bundle outState) {
		outState.putString("args-criteria", criteria);

		super.onSaveInstanceState(outState);
	}

	/**
	 * Cancelling reports onCancelled to the listener. Choosing a note reports onModelChosen
	 * instead.
	 */
	@Override public void onCancel(@NonNull DialogInterface dialog) {
		listener.onCancelled();
	}

	@Override public void onDismiss(@NonNull DialogInterface dialog) {
		super.onDismiss(dialog);

		Timber.d("onDismiss");
		// Hides any keyboard opened for the search field when the dialog closes.
		AndroidUtils.hideKeyboard(searchEditText);
	}

	/**
	 * Callbacks to the host. onModelChosen carries the repo shown at click time, the unchanged
	 * args-action value and the long-pressed note.
	 */
	public interface NoteModelsListListener {
		void onModelAction(String repoName, String newTitle);

		void onModelChosen(String repoName, String action, Note note);

		void onCancelled();
	}

}
