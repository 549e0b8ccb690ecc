/*
 * Holds a Context, a RepoManager built from that same Context, and the listeners that deletion
 * tasks inform of sync changes or errors through onSyncChanged and onSyncError.
 */
package app.sync;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

import util.bytes.RepoManager;

public final class SyncBasePresenter extends ListenerRegistry<SyncBasePresenter.Listener> {
    public final Context context;
    public final RepoManager repoManager;

    public interface Listener {
        void onSyncChanged(boolean showUpdate);

        void onSyncError(String error);
    }

    public SyncBasePresenter(Context context) {
        this.context = context;
        this.repoManager = new RepoManager(context);
    }
}
