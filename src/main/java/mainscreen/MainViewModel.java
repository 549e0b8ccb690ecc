package mainscreen;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * State of the main screen that outlives a configuration change: the messages still to show and
 * the note last chosen in a note picker.
 */
public final class MainViewModel extends ViewModel {
    public final MutableLiveData<List<String>> messages = new MutableLiveData<>(new ArrayList<>());
    public final MutableLiveData<Note> chosenNote = new MutableLiveData<>();

    public void chooseNote(Note note) {
        chosenNote.setValue(note);
    }
}
