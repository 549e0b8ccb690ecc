/*
 * Each get call builds a new fixed-size pool of "Firebase Lite" threads and wraps it with
 * ExecutorsRegistrar.d.get() in a DelegatingScheduledExecutor.
 */
package app.tasks;

import android.os.StrictMode;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.LazyValue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import providers.Provider;

/** Provides the "Firebase Lite" executor. */
public final class LiteExecutorFactory implements Provider {

  @Override
  public final Object get() {
    LazyValue<ScheduledExecutorService> lazyExecutor = ExecutorsRegistrar.a;
    // The pool always has at least two threads: one core gives max(2, 1) = 2, and eight cores give
    // 8.
    int numThreads = Math.max(2, Runtime.getRuntime().availableProcessors());
    // The policy detects every StrictMode thread violation but only logs it; the policy is handed
    // to NamedThreadFactory.
    StrictMode.ThreadPolicy diskAccessPolicy =
        new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
    ExecutorService executorService =
        Executors.newFixedThreadPool(
            numThreads, new NamedThreadFactory("Firebase Lite", 0, diskAccessPolicy));
    return new DelegatingScheduledExecutor(executorService, ExecutorsRegistrar.d.get());
  }
}
