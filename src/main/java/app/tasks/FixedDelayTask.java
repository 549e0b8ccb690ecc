package app.tasks;

import app.tasks.ScheduledTaskFuture.FutureOwner;
import app.tasks.ScheduledTaskFuture.ScheduledTaskFactory;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Fixed-delay schedule. Each tick only hands the task off, through ActionRunnable kind 0, and
 * returns at once. The delay therefore counts from the hand-off, not from the end of the task's
 * run.
 */
public final class FixedDelayTask implements ScheduledTaskFactory {
    public final TaskScheduler scheduler;
    public final Runnable task;
    public final long initialDelay;
    public final long delay;
    public final TimeUnit unit;

    public FixedDelayTask(TaskScheduler scheduler, Runnable task, long initialDelay, long delay, TimeUnit unit) {
        this.scheduler = scheduler;
        this.task = task;
        this.initialDelay = initialDelay;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(FutureOwner futureOwner) {
        TaskScheduler taskScheduler = this.scheduler;
        Runnable task = this.task;
        // Fixed-delay tick body. It hands off to ActionRunnable kind 0 and returns at once.
        return taskScheduler.scheduledExecutor.scheduleWithFixedDelay(() -> taskScheduler.executor.execute(new ActionRunnable(0, task, futureOwner)), this.initialDelay, this.delay, this.unit);
    }
}
