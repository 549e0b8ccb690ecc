/*
 * Listener registry whose listeners take a no-argument onSyncFinished callback, posted after
 * WebDAV operations.
 */
package filetasks;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SyncObservable extends ListenerNotifier<SyncObservable.SyncListener>
{
    public interface SyncListener extends Listener {
        void onSyncFinished();
    }
}
