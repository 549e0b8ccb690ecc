package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.NoteRecord;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * Mode 0 shows the consumed record in the owning NoteFragment. Every other mode casts both owner
 * and argument, so a wrong type fails with ClassCastException.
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
                ((NoteFragment) this.owner).showNote((NoteRecord) l);
            }
            break;
            default: {
                nc.e_2 fragment = (nc.e_2) this.owner;
                ic.z_2 op = (ic.z_2) l;
                op.a(fragment.a, null);
            }
            break;
        }
    }
}
