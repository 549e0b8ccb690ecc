/*
 * Tells each copy listener of a NoteCopier that a copy has finished, passing whether source and
 * destination were the same repository. CopyNoteTask posts this task to the main executor after a
 * successful copy.
 */
package app.notes;

import java.util.Collections;
import java.util.Iterator;

public final class CopyFinishedTask implements Runnable {
    public final NoteCopier hub;
    public final boolean sameRepository;

    public CopyFinishedTask(NoteCopier hub, boolean sameRepository) {
        this.hub = hub;
        this.sameRepository = sameRepository;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Iterator it = Collections.unmodifiableSet(this.hub.listeners).iterator();
        while (it.hasNext()) {
            ((NoteCopier.NoteCopyListener) it.next()).onCopyFinished(sameRepository);
        }
    }
}
