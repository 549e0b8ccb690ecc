/*
 * Delivers one id to each IdListener of an IdNotifier by calling onIdReceived in turn. It iterates
 * a read-only view of the listener set, so the loop cannot remove entries.
 */
package britetec;

import java.util.Collections;
import java.util.Iterator;

public final class NotifyIdListenersTask implements Runnable {
    public final IdNotifier manager;
    public final long id;
    public NotifyIdListenersTask(IdNotifier idNotifier, long id) {
        this.manager = idNotifier;
        this.id = id;
    }

    @Override
    public final void run() {
        Iterator it = Collections.unmodifiableSet(this.manager.listeners).iterator();
        while (it.hasNext()) {
            ((IdNotifier.IdListener) it.next()).onIdReceived(this.id);
        }
    }
}
