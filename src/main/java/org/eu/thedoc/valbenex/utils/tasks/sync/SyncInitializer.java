/*
 * Supplies a SyncContextTask built on the stored context.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import android.content.Context;

import java.util.function.Supplier;

/**
 * Creates the app-wide sync notifier for a context.
 */
public final class SyncInitializer implements Supplier<SyncContextTask> {
    public final Context context;

    public SyncInitializer(Context context) {
        this.context = context;
    }

    @Override
    public SyncContextTask get() {
        // Each call builds a new instance; nothing is cached here.
        return new SyncContextTask(context);
    }
}
