package app.callbacks;

import org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * On confirmation, the edit fragment shows its progress while the note is moved to the
 * repository's recycle bin and deleted.
 */
public final class NoteDeleteConfirmation implements ConfirmationDialogFragment.ConfirmationListener {

    public final NoteFragment fragment;
    public final Note note;

    public NoteDeleteConfirmation(NoteFragment fragment, Note note) {
        this.fragment = fragment;
        this.note = note;
    }

    @Override
    public void onConfirmed(int operation) {
        fragment.editFragment.setLoading(true);
        fragment.getComposition().getUseCases().notes.noteDeleter.deleteInBackground(
                fragment.getComposition().databases().getDatabaseNamed(fragment.repoModel.getTitle()), fragment.repoModel, note);
    }
}
