package app.tasks2;

import android.annotation.SuppressLint;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import futures.BaseFuture;

@SuppressLint({"RestrictedApi"})
public final class ScheduledTaskFuture<V> extends BaseFuture<V> implements ScheduledFuture<V> {
    public final ScheduledFuture<?> delegate;

    // Scheduling starts here, so the task can already be running when the constructor returns.
    public ScheduledTaskFuture(ScheduledTaskFactory<V> scheduledTaskFactory) {
        this.delegate = scheduledTaskFactory.schedule(new FutureOwner(this));
    }

    @Override // java.lang.Comparable
    public int compareTo(Delayed delayed) {
        return this.delegate.compareTo(delayed);
    }

    // Cancels the scheduled delegate. It interrupts a running task only when this future holds a
    // Cancellation recorded with wasInterrupted.
    @Override
    public void interruptTask() {
        Object value = this.value;
        this.delegate.cancel(value instanceof BaseFuture.Cancellation && ((BaseFuture.Cancellation) value).wasInterrupted);
    }

    // Delay and ordering always come from the delegate, never from this future.
    @Override // java.util.concurrent.Delayed
    public long getDelay(TimeUnit timeUnit) {
        return this.delegate.getDelay(timeUnit);
    }

    /** Handed to the factory so the scheduled work can complete this future. */
    public static final class FutureOwner {
        public final BaseFuture future;

        FutureOwner(BaseFuture future) {
            this.future = future;
        }
    }

    public interface ScheduledTaskFactory<T> {
        ScheduledFuture schedule(FutureOwner futureOwner);
    }
}
