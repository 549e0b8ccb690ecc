/*
 * Each get call builds a new cached thread pool, which creates threads as needed and reuses idle
 * ones. Its threads come from a NamedThreadFactory given "Firebase Blocking" and 11. The pool is
 * wrapped with ExecutorsRegistrar.d.get() in a DelegatingScheduledExecutor.
 */
package app.tasks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.LazyValue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import providers.Provider;

public final class BlockingExecutorFactory implements Provider {

  @Override
  public final Object get() {
    LazyValue<ScheduledExecutorService> lazyExecutor = ExecutorsRegistrar.a;
    ExecutorService executorService =
        Executors.newCachedThreadPool(new NamedThreadFactory("Firebase Blocking", 11, null));
    return new DelegatingScheduledExecutor(executorService, ExecutorsRegistrar.d.get());
  }
}
