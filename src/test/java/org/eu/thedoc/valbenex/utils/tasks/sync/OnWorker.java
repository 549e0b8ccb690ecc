package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs a test step on a worker thread, as SyncWorker's doWork runs: Room refuses the main thread. */
public final class OnWorker {
    public interface Step<T> {
        T run() throws Exception;
    }

    public static <T> T run(Step<T> step) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(step::run).get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Exception) throw (Exception) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw e;
        } finally {
            worker.shutdown();
        }
    }
}
