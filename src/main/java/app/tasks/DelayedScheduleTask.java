package app.tasks;

import app.tasks.ScheduledTaskFuture.FutureOwner;
import app.tasks.ScheduledTaskFuture.ScheduledTaskFactory;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One-shot delayed schedule. After the delay, the scheduled executor only hands the task to the
 * scheduler's executor from its tick body. IntentTask kind 0 then completes the
 * future.
 */
public final class DelayedScheduleTask implements ScheduledTaskFactory {
    public final TaskScheduler scheduler;
    public final Runnable task;
    public final long delay;
    public final TimeUnit unit;

    public DelayedScheduleTask(TaskScheduler scheduler, Runnable task, long delay, TimeUnit unit) {
        this.scheduler = scheduler;
        this.task = task;
        this.delay = delay;
        this.unit = unit;
    }

    @Override
    public final ScheduledFuture schedule(FutureOwner futureOwner) {
        TaskScheduler taskScheduler = this.scheduler;
        Runnable task = this.task;
        // One-shot delayed tick body. It only hands the task to the scheduler's executor.
        return taskScheduler.scheduledExecutor.schedule(() -> taskScheduler.executor.execute(new IntentTask(0, task, futureOwner)), this.delay, this.unit);
    }
}
