/*
 * Lets code that expects a Consumer hand a note to NoteFragment.openNote. Both the owner and the
 * argument are untyped and are cast at call time, so they must have the types mode 0 expects.
 */
package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * Mode 0 opens the consumed note in the owning NoteFragment; other modes do nothing.
 */
public final class NoteConsumer implements Consumer {
    public final Object owner;
    public final int mode;

    public NoteConsumer(Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(Object l) {
        switch (this.mode) {
            case 0: {
                ((NoteFragment) this.owner).openNote((Note) l);
            }
            break;
            default:
                break;
        }
    }
}
