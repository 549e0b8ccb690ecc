package app.callbacks;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.NoteRecord;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * On confirmation, the edit fragment is marked as deleting before the note is deleted from the
 * current repository and folder.
 */
public final class NoteDeleteConfirmation implements ConfirmationDialogFragment.ConfirmationListener {

    public final NoteFragment fragment;
    public final NoteRecord note;

    public NoteDeleteConfirmation(NoteFragment fragment, NoteRecord note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onConfirmed(int operation) {
        fragment.noteEditFragment.setDeleting(true);
        fragment.getComposition().databases().notes.manager.deleteNote(fragment.getComposition().repositories().current(), fragment.folder, note);
    }
}
