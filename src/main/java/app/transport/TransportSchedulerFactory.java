/*
 * Assembles a new TransportScheduler on each get. It pulls the executor, backend registry, store
 * and reporter from their providers and takes the work scheduler from EventStoreFactory.
 */
package app.transport;

import java.util.concurrent.Executor;

import scheduling.t_2;

public final class TransportSchedulerFactory implements g5.b_2 {
    public final wd.a_2<Executor> executorProvider;
    public final wd.a_2<f5.e_2> backendsProvider;
    public final EventStoreFactory eventStoreFactory;
    public final wd.a_2<l5.d_2> storeProvider;
    public final wd.a_2<m5.a_2> reporterProvider;

    public TransportSchedulerFactory(
            wd.a_2<Executor> executorProvider,
            wd.a_2<f5.e_2> backendsProvider,
            EventStoreFactory eventStoreFactory,
            wd.a_2<l5.d_2> storeProvider,
            wd.a_2<m5.a_2> reporterProvider) {
        this.executorProvider = executorProvider;
        this.backendsProvider = backendsProvider;
        this.eventStoreFactory = eventStoreFactory;
        this.storeProvider = storeProvider;
        this.reporterProvider = reporterProvider;
    }

    @Override
    public final Object get() {
        Executor executor = executorProvider.get();
        f5.e_2 backendRegistry = backendsProvider.get();
        // EventStoreFactory builds a new object on every call, and it is cast here to t_2; a
        // result of another type fails at this cast.
        t_2 workScheduler = (t_2) eventStoreFactory.get();
        // The store comes from this factory's own provider, separate from the one
        // EventStoreFactory uses.
        l5.d_2 store = storeProvider.get();
        m5.a_2 reporter = reporterProvider.get();
        return new TransportScheduler(
                executor,
                backendRegistry,
                workScheduler,
                store,
                reporter);
    }
}
