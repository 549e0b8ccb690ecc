/*
 * Tells every SyncBasePresenter listener that sync data changed, passing the showUpdate flag;
 * DeleteDatabaseTask posts it to the main executor after a successful delete.
 */
package app.sync;

import java.util.Collections;

public final class NotifyListenersTask implements Runnable {

    public final SyncBasePresenter presenter;
    public final boolean showUpdate;

    public NotifyListenersTask(SyncBasePresenter syncBasePresenter, String label, boolean showUpdate) {
        this.presenter = syncBasePresenter;
        this.showUpdate = showUpdate;
    }

    @Override
    public final void run() {
        for (SyncBasePresenter.Listener listener : Collections.unmodifiableSet(presenter.listeners)) {
            listener.onSyncChanged(showUpdate);
        }
    }
}
