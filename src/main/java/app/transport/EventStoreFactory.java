/*
 * Provider that builds a new k5.d_2 on every get from a freshly fetched context, store and config.
 * The config is cast to k5.e_2, and TransportSchedulerFactory uses the result as its work
 * scheduler.
 */
package app.transport;

import android.content.Context;

public final class EventStoreFactory implements g5.b_2 {
    public final wd.a_2<Context> contextProvider;
    public final wd.a_2<l5.d_2> storeProvider;
    public final aj.a_2 configProvider;

    public EventStoreFactory(
            wd.a_2<Context> contextProvider,
            wd.a_2<l5.d_2> storeProvider,
            aj.a_2 configProvider) {
        this.contextProvider = contextProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        return new k5.d_2(
                contextProvider.get(),
                storeProvider.get(),
                (k5.e_2) configProvider.get());
    }
}
