/*
 * Schedules a repeating task at a fixed rate on the scheduler's scheduled executor, first after
 * initialDelay and then every period in unit. Each tick runs a MultiStepRunnable of kind 0 built
 * from the scheduler, the task and the future owner. The returned ScheduledFuture becomes the
 * delegate that the owning ScheduledTaskFuture cancels once it completes.
 */
package app.tasks;

import app.tasks.ScheduledTaskFuture.FutureOwner;
import app.tasks.ScheduledTaskFuture.ScheduledTaskFactory;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class FixedRateTask implements ScheduledTaskFactory {
    public final TaskScheduler scheduler;
    public final Runnable task;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    public FixedRateTask(TaskScheduler scheduler, Runnable task, long initialDelay, long period, TimeUnit unit) {
        this.scheduler = scheduler;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = period;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(FutureOwner futureOwner) {
        TaskScheduler taskScheduler = this.scheduler;
        return taskScheduler.scheduledExecutor.scheduleAtFixedRate(new MultiStepRunnable(taskScheduler, this.task, futureOwner, 0), this.initialDelay, this.period, this.unit);
    }
}
