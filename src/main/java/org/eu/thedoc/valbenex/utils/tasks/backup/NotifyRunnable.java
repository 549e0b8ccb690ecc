package org.eu.thedoc.valbenex.utils.tasks.backup;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesFileManager;

/**
 * Kind 0 passes an exception's text to a listener (the backup screen's). Any other kind tells every
 * SavedSearchesFileManager listener that a file changed. The payload type must match the kind, or
 * the cast throws.
 */
public final class NotifyRunnable implements Runnable {
    public NotifyRunnable(Object target, Serializable payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    public final int kind;
    public final Object target;
    public final Serializable payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final ListenerNotifier.Listener listener = (ListenerNotifier.Listener) this.target;
                final Exception error = (Exception) this.payload;
                {
                    listener.onMessage(error.toString());
                }
                break;
            default:
                final SavedSearchesFileManager searchesFileManager = (SavedSearchesFileManager) this.target;
                final File file = (File) this.payload;
                {
                    // Notify All Observers
                    for (SavedSearchesFileManager.FileManagerListener l : Collections.unmodifiableSet(searchesFileManager.listeners)) {
                        l.onFileChanged(file);
                    }
                }
                break;
        }
    }
}
