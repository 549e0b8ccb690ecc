package app.tasks;

import android.annotation.SuppressLint;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import androidx.concurrent.futures.AbstractResolvableFuture;

@SuppressLint({"RestrictedApi"})
public final class ScheduledTaskFuture<V> extends AbstractResolvableFuture<V> implements ScheduledFuture<V> {
    public final ScheduledFuture<?> delegate;

    // Scheduling starts here, so the task can already be running when the constructor returns.
    public ScheduledTaskFuture(ScheduledTaskFactory<V> scheduledTaskFactory) {
        this.delegate = scheduledTaskFactory.schedule(new FutureOwner(this));
    }

    @Override // java.lang.Comparable
    public int compareTo(Delayed delayed) {
        return this.delegate.compareTo(delayed);
    }

    // Cancels the scheduled delegate once this future is done. It interrupts a running task only
    // when this future was cancelled with interruption.
    @Override
    protected void afterDone() {
        this.delegate.cancel(wasInterrupted());
    }

    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    // Delay and ordering always come from the delegate, never from this future.
    @Override // java.util.concurrent.Delayed
    public long getDelay(TimeUnit timeUnit) {
        return this.delegate.getDelay(timeUnit);
    }

    /** Handed to the factory so the scheduled work can complete this future. */
    public static final class FutureOwner {
        public final ScheduledTaskFuture future;

        FutureOwner(ScheduledTaskFuture future) {
            this.future = future;
        }
    }

    public interface ScheduledTaskFactory<T> {
        ScheduledFuture schedule(FutureOwner futureOwner);
    }
}
