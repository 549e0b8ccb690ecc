package app.callbacks;

import j$.nio.file.Path;
import j$.time.Instant;

import java.util.function.Consumer;

import org.eclipse.jgit.internal.storage.file.GC;
import app.notes.NoteListSettings;
import fragments.FragmentNavigator;
import org.eu.thedoc.valbenex.databases.models.NoteRecord;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;

/**
 * Behaviour depends on kind. Kind 0 treats payload as a NoteFragment and input as a NoteRecord.
 * Any other kind treats payload as an Instant and input as a Path, and passes both to GC.i.
 */
public final class DualConsumer implements Consumer {

    public final Object payload;
    public final int kind;

    public DualConsumer(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void accept(Object input) {
        switch (kind) {
            case 0: {
                // The list folder is set from the note before the notes list is shown.
                CompositionFragment noteFragment = (NoteFragment) payload;
                NoteRecord note = (NoteRecord) input;
                ((NoteListSettings) noteFragment.getComposition().noteList.instance).setFolder(note.folder);
                ((FragmentNavigator) noteFragment.getComposition().navigation().instance).showFragment(new NotesListFragment(), true, false, "notes-list", true);
                break;
            }
            default:
                Instant modified = ((Instant) payload);
                GC.i(modified, ((Path) input));
        }
    }
}
