/*
 * Each call to get delegates to ExecutorsRegistrar.a() and returns its result.
 */
package app.tasks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import providers.Provider;

public final class ExecutorsSupplier implements Provider {
    @Override
    public final Object get() {
        return ExecutorsRegistrar.a();
    }
}
