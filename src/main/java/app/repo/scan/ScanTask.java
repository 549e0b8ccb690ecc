/*
 * Listener holder that ScanResultTask uses to call each ScanCallback's onScanned with the inserted
 * count.
 */
package app.repo.scan;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ScanTask extends ListenerNotifier<ScanTask.ScanCallback> {

    public interface ScanCallback extends ListenerNotifier.Listener {
        void onScanned(int msg);
    }
}
