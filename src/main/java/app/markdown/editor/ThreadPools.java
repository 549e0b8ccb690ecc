/*
 * Holds a process-wide set of executors: a ten-thread pool for general work, a three-thread pool
 * for file work and an executor that runs tasks on the Android main thread. getInstance creates
 * the shared set lazily with double-checked locking on lock, and the volatile instance field makes
 * the finished object visible to other threads. The public constructor lets callers build other
 * sets from any executors.
 */
package app.markdown.editor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ThreadPools {
    public static final Object lock = new Object();
    public static volatile ThreadPools instance;

    public final ExecutorService workers;

    public final ExecutorService fileWorkers;

    public final MainThreadExecutor mainExecutor;

    public static ThreadPools getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ThreadPools(java.util.concurrent.Executors.newFixedThreadPool(10),
                            java.util.concurrent.Executors.newFixedThreadPool(3),
                            new MainThreadExecutor());
                }
            }
        }
        return instance;
    }

    public ThreadPools(
            ExecutorService workers, ExecutorService fileWorkers, MainThreadExecutor mainExecutor) {
        this.workers = workers;
        this.fileWorkers = fileWorkers;
        this.mainExecutor = mainExecutor;
    }

    @Override
    public final String toString() {
        // Produces "ThreadPools[a=<workers>, b=<fileWorkers>, c=<mainExecutor>]", pairing each
        // letter with the field at the same index.
        String[] strings = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder builder = new StringBuilder();
        builder.append(ThreadPools.class.getSimpleName());
        builder.append("[");
        for (int i = 0; i < strings.length; i++) {
            builder.append(strings[i]);
            builder.append("=");
            builder.append(new Object[]{this.workers, this.fileWorkers, this.mainExecutor}[i]);
            if (i != strings.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        // Computes ((hash(workers) * 31) + hash(fileWorkers)) * 31 + mainExecutor.hashCode(), so
        // hashes 1, 2 and 3 give (31 + 2) * 31 + 3 = 1026. equals compares the same three fields.
        return this.mainExecutor.hashCode()
                + ((java.util.Objects.hashCode(this.fileWorkers)
                + (java.util.Objects.hashCode(this.workers) * 31))
                * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ThreadPools) &&
                java.util.Objects.equals(this.workers, ((ThreadPools) obj).workers) &&
                java.util.Objects.equals(this.fileWorkers, ((ThreadPools) obj).fileWorkers) &&
                this.mainExecutor.equals(((ThreadPools) obj).mainExecutor);
    }

    /**
     * Tasks are posted to the main looper's queue, so they run later even when execute is called
     * on the main thread.
     */
    public static final class MainThreadExecutor implements Executor {
        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
