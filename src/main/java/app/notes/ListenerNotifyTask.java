/*
 * Runnable that carries a scanner and one progress number, so the callbacks run on whatever
 * executor runs the task; both fields are fixed when it is built.
 */
package app.notes;

import java.util.Collections;
import java.util.Iterator;

/**
 * Delivers one progress value to every NoteScanListener of the owner.
 */
public final class ListenerNotifyTask implements Runnable {
    public final NoteScanner owner;
    public final int value;

    public ListenerNotifyTask(NoteScanner noteScanner, int progress) {
        this.owner = noteScanner;
        this.value = progress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Loops over a read-only view of the owner's listener set, so this loop cannot remove
        // entries from it.
        for (Iterator iterator = Collections.unmodifiableSet(this.owner.listeners).iterator(); iterator.hasNext();) {
            NoteScanner.NoteScanListener noteScanListener = (NoteScanner.NoteScanListener) iterator.next();
            noteScanListener.onProgress(this.value);
        }
    }
}
