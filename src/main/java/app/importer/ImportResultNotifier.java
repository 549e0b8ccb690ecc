/*
 * Runnable, posted by the import job, that tells each registered ImportListener how many notes
 * were written, iterating over a read-only view of the owner's listener set.
 */
package app.importer;

import java.util.Collections;

public final class ImportResultNotifier implements Runnable {

    public final ImporterBase owner;
    public final int count;

    public ImportResultNotifier(ImporterBase owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public void run() {
        for (ImporterBase.ImportListener listener : Collections.unmodifiableSet(owner.listeners)) {
            listener.onImported(count);
        }
    }
}
