/*
 * Bound Android service that exposes the binder of one process-wide SyncAdapter, which is created
 * on the first service start.
 */
package org.eu.thedoc.valbenex.utils.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import syncadapter.SyncAdapter;

public class SyncService extends Service {

    /**
     * Guards the null check and the creation together, so concurrent service starts build only one
     * adapter.
     */
    public static final Object lock = new Object();
    public static SyncAdapter syncAdapter = null;

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext());
            }
        }
    }
}
