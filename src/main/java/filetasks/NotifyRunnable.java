/*
 * Delivers a serializable payload to an owner's listeners, chosen by an integer type: type 0 sends
 * a folder path to folder listeners, and any other type sends a scanned file list to scan
 * listeners.
 */
package filetasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;

public final class NotifyRunnable implements Runnable {
    public final int type;
    public final ListenerNotifier owner;
    public final Serializable payload;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                final FolderObservable folderObservable = (FolderObservable) this.owner;
                // The payload must be a String here and an ArrayList in the other branch, or the
                // cast throws.
                final String folder = (String) this.payload;
                // The iterator runs over a read-only view of the live listener set.
                final Iterator iterator = Collections.unmodifiableSet(folderObservable.listeners).iterator();
                while (iterator.hasNext()) {
                    ((FolderObservable.FolderListener) iterator.next()).onFolderChanged(folder);
                }
                break;
            default:
                final ScanFilesTask scanFilesTask = (ScanFilesTask) this.owner;
                final ArrayList filesList = (ArrayList) this.payload;
                final Iterator iterator2 = Collections.unmodifiableSet(scanFilesTask.listeners).iterator();
                while (iterator2.hasNext()) {
                    ((ScanFilesTask.ScanFilesListener) iterator2.next()).onFilesScanned(filesList);
                }
        }
    }

    public NotifyRunnable(final ListenerNotifier owner, final Serializable payload, final int type) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }
}
