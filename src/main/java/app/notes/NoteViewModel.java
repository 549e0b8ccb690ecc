/*
 * Gives SavedStateViewModel the Note class as its value type and the fixed key "note-view-model"
 * for its entry in the SavedStateHandle.
 */
package app.notes;

import androidx.lifecycle.SavedStateHandle;

import org.eu.thedoc.basemodule.common.SavedStateViewModel;
import org.eu.thedoc.valbenex.databases.models.Note;

public class NoteViewModel extends SavedStateViewModel<Note> {

    public NoteViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    @Override
    public final Class<? extends Note> valueClass() {
        return Note.class;
    }

    @Override
    public final String savedStateKey() {
        return "note-view-model";
    }
}
