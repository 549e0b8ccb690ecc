/*
 * Consumer with two behaviours chosen by kind. Kind 0 sets a note view's sort order to
 * "shortcut-tag". Any other kind casts the value to a JGit ReceiveCommand and hands it to a static
 * helper of ReftableBatchRefUpdate.
 */
package app.callbacks;

import java.util.function.Consumer;

import org.eclipse.jgit.internal.storage.reftable.ReftableBatchRefUpdate;
import org.eclipse.jgit.transport.ReceiveCommand;
import org.eu.thedoc.valbenex.screens.note.NoteContract;

public final class ShortcutConsumer implements Consumer {
    public final int kind;

    public ShortcutConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((NoteContract.NoteView) obj).setSortOrder("shortcut-tag");
                return;
            default:
                ReftableBatchRefUpdate.d((ReceiveCommand) obj);
                return;
        }
    }
}
