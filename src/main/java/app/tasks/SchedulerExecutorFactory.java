/*
 * Each get call creates a new single-thread scheduled executor whose thread comes from a
 * NamedThreadFactory given "Firebase Scheduler", 0 and null. The executor is returned directly,
 * without a wrapper.
 */
package app.tasks;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import components.LazyValue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import providers.Provider;

/** Provides the "Firebase Scheduler" executor. */
public final class SchedulerExecutorFactory implements Provider {

  @Override
  public final Object get() {
    LazyValue<ScheduledExecutorService> lazyExecutor = ExecutorsRegistrar.a;
    return Executors.newSingleThreadScheduledExecutor(
        new NamedThreadFactory("Firebase Scheduler", 0, null));
  }
}
