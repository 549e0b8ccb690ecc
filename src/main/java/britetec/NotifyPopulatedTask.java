/*
 * Calls onPopulated on each listener registered with a PopulateYamlManager, iterating a read-only
 * view of its listener set. PopulateYamlTask queues it after a pass succeeds.
 */
package britetec;

import java.util.Collections;
import java.util.Iterator;

public final class NotifyPopulatedTask implements Runnable {
    public final PopulateYamlManager manager;

    public NotifyPopulatedTask(PopulateYamlManager populateYamlManager) {
        this.manager = populateYamlManager;
    }

    @Override
    public final void run() {
        Iterator it = Collections.unmodifiableSet(this.manager.listeners).iterator();
        while (it.hasNext()) {
            ((PopulateYamlManager.PopulatedListener) it.next()).onPopulated();
        }
    }
}
