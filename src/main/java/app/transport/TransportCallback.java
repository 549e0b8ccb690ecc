/*
 * Serves two unrelated callbacks, chosen by constructor. One stores an event and schedules its
 * request; the other launches a suspend block tied to a chain's future. The fields are cast per
 * role, so calling the other role's method fails with ClassCastException.
 */
package app.transport;

import bf.f0_2;
import bf.g0_2;
import bf.o1_2;

import e5.j_2;
import e5.n_2;

import ee.h_2;

import org.eu.thedoc.valbenex.utils.tasks.buttons.ActionRunnable;

import pe.p_2;

import w2.o_2;

public final class TransportCallback implements m5.a_2.a_3, u.b_2.c_2 {
    public final Object owner;
    public final Object context;
    public final Object block;

    public TransportCallback(TransportScheduler transportScheduler, j_2 request, n_2 event) {
        this.owner = transportScheduler;
        this.context = request;
        this.block = event;
    }

    public TransportCallback(h_2 coroutineContext, g0_2 start, p_2 block) {
        this.owner = coroutineContext;
        this.context = start;
        this.block = (ge.h_2) block;
    }

    @Override
    public Object a(u.b_2.a_2 chain) {
        h_2 coroutineContext = (h_2) owner;
        g0_2 start = (g0_2) context;
        ge.h_2 suspendBlock = (ge.h_2) block;
        o1_2 job = coroutineContext.j0(o1_2.a_2.a);
        ActionRunnable actionRunnable = new ActionRunnable(job, 2);
        w2.h_2 executor = w2.h_2.INSTANCE;
        u.a_2 future = chain.c;
        // When the chain has a future, a runnable built around the context's job is registered on
        // it with a fixed executor before the block is launched.
        if (future != null) {
            future.a(actionRunnable, executor);
        }
        return bf.e_2.c(f0_2.a(coroutineContext), null, start, new o_2((p_2) suspendBlock, chain, null), 1);
    }

    /**
     * The event is stored for the request first, then the request goes to the work scheduler with
     * 1.
     */
    @Override
    public Object c() {
        ((TransportScheduler) owner).store.f0((j_2) context, (n_2) block);
        ((TransportScheduler) owner).workScheduler.a((j_2) context, 1);
        return null;
    }
}
