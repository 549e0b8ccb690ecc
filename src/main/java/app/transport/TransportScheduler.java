/*
 * Schedules transport requests off the caller's thread by posting a kind-0 BackgroundTask to the
 * executor. That task resolves the backend, decorates the event and gives the reporter a
 * TransportCallback that stores and schedules it, so the callback runs on the executor's thread.
 */
package app.transport;

import b5.g;

import e5.h_2;
import e5.j_2;
import e5.v_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import scheduling.t_2;

public final class TransportScheduler implements Scheduler {

    public static final Logger LOG = Logger
            .getLogger(v_2.class.getName());

    public final Executor executor;
    public final f5.e_2 backends;
    public final t_2 workScheduler;
    public final l5.d_2 store;
    public final m5.a_2 reporter;

    public TransportScheduler(
            Executor executor,
            f5.e_2 backendRegistry,
            t_2 workScheduler,
            l5.d_2 store,
            m5.a_2 reporter) {
        this.executor = executor;
        this.backends = backendRegistry;
        this.workScheduler = workScheduler;
        this.store = store;
        this.reporter = reporter;
    }

    @Override
    public final void schedule(final j_2 request, final h_2 fallbackResolution, final g callback) {
        // Argument order matters, because BackgroundTask reads the event from its last object
        // slot.
        executor.execute(new BackgroundTask(this, request, callback, fallbackResolution, 0));
    }
}
