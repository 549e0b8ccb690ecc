/*
 * Prepares a note screen once its repository arrives, then starts loading the note. It binds the
 * repository and per-repository preferences, resolves which note to open, restores the editor's
 * cursor, scroll, column offsets and task display, and copies the navigation history into the tags
 * and the editor. It then either waits for the saved note model through NoteModelObserver or loads
 * fresh: by id through a NoteLoadTask, by URI by reading the file on the presenter's executor, or
 * by refreshing the presenter. A null repository changes nothing.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.Set;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import app.notes.ExactTextPredicate;
import app.notes.NoteIndexStore;
import app.notes.TagsViewModel;
import app.notes.NoteFolderPresenter;
import app.notes.NoteLoadTask;
import app.notes.MarkdownUtils;
import app.markdown.editor.DocumentFiles;
import prefs.PreferenceStore;
import timber.log.Timber;

public final class NoteLoadObserver implements Observer {

    public final NoteFragment fragment;
    public final Bundle savedInstanceState;

    public NoteLoadObserver(NoteFragment fragment, Bundle savedInstanceState) {
        this.fragment = fragment;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public final void onChanged(Object value) {
        RepositoryModel model = (RepositoryModel) value;
        if (model != null) {
            fragment.repoModel = model;
            fragment.prefs = new AppPreferences(fragment.requireContext(), fragment.repoModel.getTitle());

            // -99 is the sentinel id for a note opened by URI. It becomes noteId below and is also
            // the id of the note read from the file.
            long uri = -99L;
            long noteId = 0L;
            boolean linkByUri = fragment.requireArguments().containsKey("args-note-uri");
            if (linkByUri) {
                // if open by uri no note id is provided
                noteId = uri;
            } else {
                // A nonzero id from the arguments is remembered as the repository's last note. An
                // id of 0 falls back to that remembered id, or to 0 when none is stored.
                noteId = fragment.requireArguments().getLong("args-note-id");
                if (noteId != 0) {
                    fragment.prefs.putLong(fragment.getString(R.string.prefs_repo_load_last_note_value), noteId);
                } else {
                    noteId = fragment.prefs.getPrefs().getLong(fragment.getString(R.string.prefs_repo_load_last_note_value), 0L);
                }
            }

            TagsViewModel tagsViewModel = fragment.tagsViewModel;
            Set<String> history = fragment.prefs.getNoteNavigationHistory();
            MutableLiveData<List<String>> tags = tagsViewModel.tags;
            if (history != null && !history.isEmpty()) {
                // Copies the current tags, appends each non-null history entry that no existing
                // tag matches through ExactTextPredicate, then publishes the new list as a single
                // update.
                ArrayList list = new ArrayList<>((Collection) tags.getValue());
                for (String s : history) {
                    if (s != null && list.stream().noneMatch(new ExactTextPredicate(s))) {
                        list.add(s);
                    }
                }
                tags.setValue(list);
            }

            long finalNoteId = noteId;

            PreferenceStore store = fragment.prefs;
            // Cursor positions are stored per note under "line_" plus the id, defaulting to -1. A
            // URI-opened note therefore reads the key "line_-99".
            int cursor = store.getInt(-1, "line_" + noteId);
            Timber.i(".getCursorPosition %s:%s", noteId, cursor);
            fragment.editFragment.cursorPosition = cursor;

            fragment.editFragment.scrollPosition = fragment.prefs.getScrollPosition(noteId);

            NoteEditFragment offsetsEditor = fragment.editFragment;
            // The hosting activity must implement NoteIndexStore; a null result keeps the editor's
            // current offsets.
            int[] offsets = ((NoteIndexStore) fragment.requireActivity()).getIndexes(noteId);
            if (offsets != null) {
                offsetsEditor.columnOffsets = offsets;
            }

            fragment.editFragment.hideChecked = fragment.settings.getBoolean(
                    fragment.getString(R.string.prefs_note_formats_task_show_unchecked_on_start_key), false);

            NoteEditFragment noteEditor = fragment.editFragment;
            noteEditor.repository = fragment.repoModel;
            // The editor reads the navigation history a second time, through its own
            // AppPreferences built from its root view's context and the same repository title.
            Set<String> pinned = new AppPreferences(noteEditor.root.getContext(),
                    noteEditor.repository.getTitle()).getNoteNavigationHistory();
            if (pinned != null && !pinned.isEmpty()) {
                noteEditor.navigation.history.addAll(pinned);
            }
            fragment.editFragment.fragmentManager = fragment.getChildFragmentManager();

            // attempt to restore saved instance
            if (savedInstanceState != null && savedInstanceState.getBoolean("args-note-model")) {
                // On this path the note comes from the view model with the saved state, so the
                // edit-mode setup and the loading below are skipped.
                Timber.i("restoring saved instance");
                fragment.noteViewModel.liveData.observe(fragment.getViewLifecycleOwner(),
                        new NoteModelObserver(fragment, savedInstanceState));
            } else {
                Timber.i("fresh start");
                // Edit mode starts on when the note-mode preference is anything but "0", or when
                // the arguments ask for it. For example, preference "1" with no argument gives
                // true.
                boolean editMode = !fragment.settings.getString(
                        fragment.getString(R.string.prefs_note_mode_key), "0")
                        .equals("0")
                        || fragment.requireArguments().getBoolean("args-edit-mode", false);
                fragment.editMode = editMode;
                fragment.firstStateWasEdit = fragment.editMode;

                int[] initialSelection = fragment.requireArguments().getIntArray("args-line-number");
                if (initialSelection != null) {
                    NoteEditFragment selectionEditor = fragment.editFragment;
                    Timber.i(".setInitialSelection %s %s", initialSelection[0], initialSelection[1]);
                    selectionEditor.initialSelection = initialSelection;
                }

                // Id 0 (no argument and no remembered note) also takes this branch, so
                // NoteLoadTask runs with 0. refreshPresenter is reached only for negative ids
                // other than -99.
                if (noteId >= 0) {
                    NoteFolderPresenter presenter = fragment.getComposition().getUseCases().notes.noteEditor;
                    NoteDao dao = fragment.getComposition().getDatabase()
                            .getDatabaseNamed(fragment.repoModel.getTitle()).noteDao();
                    Long id = noteId;
                    presenter.executor.execute(new NoteLoadTask(presenter, id, dao));
                } else if (finalNoteId == uri) {
                    NoteFolderPresenter presenter = fragment.getComposition().getUseCases().notes.noteEditor;
                    String noteUri = fragment.requireArguments().getString("args-note-uri");
                    // Runs on the presenter's executor; both the note and any failure go back
                    // through the presenter's notifyNote and notifyError.
                    presenter.executor.execute(() -> {
                        // A note opened by uri is read straight from its file and carries the
                        // sentinel id.
                        try {
                            Note note = new Note();
                            note.id = uri;
                            note.uri = noteUri;
                            DocumentFile document = DocumentFiles.fromSingleUri(presenter.context, Uri.parse(noteUri));
                            // Without a readable document name, the URI string itself becomes the
                            // filename and the source of the title.
                            note.origFilename = document != null && document.getName() != null ? document.getName() : noteUri;
                            note.relativeFilename = note.origFilename;
                            note.title = MarkdownUtils.extractNoteTitle(note.origFilename);
                            note.content = DocumentFiles.readUriText(presenter.context, noteUri);
                            presenter.notifyNote(note);
                        } catch (Exception e) {
                            Timber.e(e);
                            presenter.notifyError(e.toString());
                        }
                    });

                } else {
                    fragment.refreshPresenter();
                }

                Timber.i(".editMode %s .firstStateWasEdit %s", fragment.editMode, fragment.firstStateWasEdit);
            }
        }
    }
}
