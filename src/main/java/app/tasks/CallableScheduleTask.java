/*
 * Schedules a Callable to run once, after delay in unit, on the scheduler's scheduled executor.
 * When it comes due, CallableWrapper only submits the call to the scheduler's executor, where
 * CallableTask kind 0 completes the owner's future with the call's result or its Exception.
 */
package app.tasks;

import app.tasks.ScheduledTaskFuture.FutureOwner;
import app.tasks.ScheduledTaskFuture.ScheduledTaskFactory;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class CallableScheduleTask implements ScheduledTaskFactory {
    public final TaskScheduler scheduler;
    public final Callable callable;
    public final long delay;
    public final TimeUnit unit;

    public CallableScheduleTask(TaskScheduler scheduler, Callable callable, long delay, TimeUnit unit) {
        this.scheduler = scheduler;
        this.callable = callable;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(FutureOwner futureOwner) {
        TaskScheduler taskScheduler = this.scheduler;
        return taskScheduler.scheduledExecutor.schedule(new CallableWrapper(taskScheduler, this.callable, futureOwner), this.delay, this.unit);
    }
}
