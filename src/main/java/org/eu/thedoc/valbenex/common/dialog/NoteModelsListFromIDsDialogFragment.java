/*
 * Shows a fixed set of notes, given as a JSON array of ids in the arguments, loaded from one
 * repository's note database. The ids feed a SearchState whose notes LiveData is switch-mapped
 * through a NotesPagingLoader, and the resulting paged data is observed into a NotesListAdapter.
 * Sort fields are read from the repo's own preferences file, as in the other notes dialog. A long
 * press hands the note to the listener, and the dialog does not dismiss itself.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.markdown.editor.EditorTextUtils;
import app.notes.NotesPagingLoader;
import app.notes.SearchState;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

public class NoteModelsListFromIDsDialogFragment
		extends CompositionDialogFragment<NoteModelsListFromIDsDialogFragment.NoteSelectionListener>
{
    /**
     * Sort fields loaded from the repo's SharedPreferences file in onCreateDialog.
     */
    public RecyclerView notesRecycler;

    public String sortKey;
    public boolean sortAscending;
    public boolean folderFirst;

    @SuppressWarnings("unchecked")
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        // Expected as a JSON array, for example "[3,7,12]", which Gson turns into the List<Long>
        // [3, 7, 12] through IdListTypeReference.
        String noteIds = requireArguments()
                                 .getString("args-note-ids");

        // The cast is unchecked because getType returns a plain Type and fromJson therefore cannot
        // infer List<Long>.
        List<Long> noteIdsList = (List<Long>) new Gson()
                                         .fromJson(noteIds, new IdListTypeReference().getType());

        AppPreferences preferences = getComposition().app.getSettingsPreferences();

        SearchState searchState = new SearchState();

        String repoName = requireArguments().getString("args-repo");
        // A blank repo argument falls back to the backup name from the settings preferences.
        if (EditorTextUtils.isBlank(repoName))
            repoName = preferences.getBackupName();


        Context context = requireContext();
        // An empty repo name reads the "_default_pref" file. Otherwise the file is named after the
        // repo.
        String srtFile = repoName.isEmpty()? "_default_pref" : repoName;
        // Here a missing sort key defaults to "", not to LAST_MODIFIED.
        sortKey = sortKey == null ? "" : sortKey;
        sortKey = context.getSharedPreferences(srtFile, Context.MODE_PRIVATE)
                          .getString("prefs_sort_string", sortKey);
        sortAscending = context.getSharedPreferences(srtFile, Context.MODE_PRIVATE)
                        .getBoolean("prefs_sort_boolean", sortAscending);
        folderFirst = context.getSharedPreferences(srtFile, Context.MODE_PRIVATE)
                        .getBoolean("prefs_folder_first", folderFirst);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.dialog_media_associated_notes_title));

        @SuppressLint("InflateParams")
        View view = requireActivity().getLayoutInflater()
                            .inflate(R.layout.dialog_generic_with_recycler_view, null);

        notesRecycler = view.findViewById(R.id.dialog_generic_recyclerView);
        notesRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        builder.setView(view);

        NotesListAdapter notesAdapter = new NotesListAdapter(requireContext(),
                getComposition().getLayoutInflater(), new NotesListAdapter.NoteActionListener()
        {
            @Override
            public boolean isSelectionEnabled()
            {
                return false;
            }

            @Override
            public boolean isActionEnabled()
            {
                return false;
            }

            @Override
            public boolean isContentPreviewEnabled()
            {
                return false;
            }

            @Override
            public boolean isNoteLinkEnabled()
            {
                return false;
            }

            // Only reports the note. The host decides whether to close the dialog.
            @Override
            public void onNoteLongClicked(Note note)
            {
                listener.onNoteSelected(note);
            }

            @Override
            public void onNoteOpened(Note note)
            {
                // do nothing
            }

            @Override
            public void onTagToggled(String tag, boolean adding)
            {
                // do nothing
            }
        });

        NoteDao dao = getComposition().getNoteRepository().getDatabaseNamed(repoName).noteDao();

        // switchMap applies the loader to each value set on searchState.notes. The observer must
        // be assigned before it is observed below.
        NotesPagingLoader loader = new NotesPagingLoader(searchState, dao, noteIdsList);
        searchState.observer = androidx.lifecycle.Transformations.switchMap(searchState.notes, loader);

        // The value is kept by the LiveData, so the first load starts when observation begins,
        // even though it is set before observe.
        searchState.notes.setValue(noteIdsList);

        searchState.observer.observe(this, new NoteModelsListFromIdsObserver(this, notesAdapter));

        notesRecycler.setAdapter(notesAdapter);

        return builder.create();
    }

    /**
     * Receives the note that was long-pressed in the list.
     */
    public interface NoteSelectionListener
    {
        void onNoteSelected(Note note);
    }
}
