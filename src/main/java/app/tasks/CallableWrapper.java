/*
 * Runs on the scheduled executor's thread when a delayed Callable comes due, and only hands the
 * work to the scheduler's executor. call() returns the Future from submit, not the Callable's
 * value; that value reaches the owner's future through CallableTask kind 0.
 */
package app.tasks;

import app.tasks.ScheduledTaskFuture.FutureOwner;

import java.util.concurrent.Callable;

public final class CallableWrapper implements Callable {
    public final TaskScheduler scheduler;
    public final Callable callable;
    public final FutureOwner future;

    public CallableWrapper(TaskScheduler scheduler, Callable callable, FutureOwner future) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.future = future;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.scheduler.executor.submit(new CallableTask(0, this.callable, this.future));
    }
}
