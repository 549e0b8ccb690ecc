package app.callbacks;

import timber.log.Timber;

import android.os.BaseBundle;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * Loads the observed note into the fragment and reads its startup flags from the given arguments.
 */
public final class NoteModelObserver implements Observer {

    public final NoteFragment fragment;
    public final Bundle arguments;

    public NoteModelObserver(NoteFragment fragment, Bundle arguments) {
        this.fragment = fragment;
        this.arguments = arguments;
    }

    @Override
    public void onChanged(Object input) {
        Note note = (Note) input;
        // A null note is logged and ignored, and the fragment keeps its current note.
        if (note == null) {
            Object[] args = {};
            Timber.w("Note Model Is Null", args);
            return;
        }
        // This is an identity check. The same instance delivered again is skipped, but an equal
        // new instance is loaded again.
        if (fragment.note == note) { // note was already initialized;
            Object[] args = {};
            Timber.i("Note Already Initialized", args);
            return;
        }
        fragment.note = note; // set note;
        BaseBundle arguments = this.arguments;
        // Both flags default to false when absent. The image path and line number are only
        // overwritten when their keys are present.
        fragment.editMode = arguments.getBoolean("args-edit-mode", false);
        fragment.firstStateWasEdit = arguments.getBoolean("args-first-state-edit", false);
        if (arguments.containsKey("args-capture-image-path")) {
            fragment.capturePath = arguments.getString("args-capture-image-path");
        }
        if (arguments.containsKey("args-complex-note-rename-line-number")) {
            fragment.renameLineNumber = arguments.getInt("args-complex-note-rename-line-number");
        }
        fragment.initializeNoteModel(fragment.note, false);

        Object[] args = {fragment.editMode, fragment.firstStateWasEdit};
        Timber.i(".editMode %s .firstStateWasEdit %s", args);
    }
}
