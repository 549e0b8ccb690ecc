/*
 * Runnable that performs one upload attempt for a transport context. It first runs the event
 * store's cleanUp inside the synchronization guard, then checks the device's active network. When
 * offline it schedules the next attempt through a guarded RetryTask; when online it asks the
 * scheduler to upload. If the guard throws SynchronizationException, the next attempt is scheduled
 * directly, and the callback runs in every case.
 */
package scheduling;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import persistence.EventStore;

import synchronization.SynchronizationGuard;

import transport.TransportContext;

public final class SyncRunnable implements Runnable {
    public final Scheduler scheduler;
    
    public final TransportContext transportContext;
    
    public final int attemptNumber;
    
    public final Runnable callback;
    
    public SyncRunnable(Scheduler scheduler, TransportContext transportContext, int attemptNumber, Runnable callback) {
        this.scheduler = scheduler;
        this.transportContext = transportContext;
        this.attemptNumber = attemptNumber;
        this.callback = callback;
    }
    
    @Override
    public final void run() {
        TransportContext transportContext = this.transportContext;
        int attemptNumber = this.attemptNumber;
        Runnable callback = this.callback;
        Scheduler scheduler = this.scheduler;
        SynchronizationGuard guard = scheduler.guard;
        try {
            EventStore eventStore = scheduler.eventStore;
            // A ListItemHandler wrapping the EventStore runs cleanUp() as the critical task. This
            // happens before the network check, so cleanup also runs when offline.
            guard.runCriticalSection(new ListItemHandler(eventStore));
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) scheduler.context.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            // No active network, or a network that is not connected, counts as offline.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                guard.runCriticalSection(new RetryTask(scheduler, transportContext, attemptNumber));
            } else {
                scheduler.upload(transportContext, attemptNumber);
            }
        } catch (SynchronizationException e) {
            // Reached when the guard fails; the retry is scheduled outside the guard with the
            // attempt number plus one.
            scheduler.retryScheduler.schedule(transportContext, attemptNumber + 1);
        } finally {
            // The callback runs whether the attempt uploaded, was deferred or threw.
            callback.run();
        }
    }
}
