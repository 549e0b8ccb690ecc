package host;

import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * What the notes list asks of the screen that hosts it.
 */
public interface NotesListLifecycleController {

    /**
     * Opens the note, in the editor when editMode is set.
     */
    void setSynced(Note note, boolean editMode);

    /**
     * Forgets the list positions kept for the notes.
     */
    void clear();
}
