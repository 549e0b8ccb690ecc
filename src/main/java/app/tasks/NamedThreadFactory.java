/*
 * Creates threads from the JVM's default factory, each running its work inside PooledTask kind 0,
 * so every thread first sets its priority and, when one is given, a StrictMode policy. Threads are
 * named with the prefix, then " Thread #", then a counter starting at 0: with prefix "Worker" the
 * first is "Worker Thread #0" and the next "Worker Thread #1".
 */
package app.tasks;

import android.os.StrictMode;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {
    public final StrictMode.ThreadPolicy threadPolicy;
    /**
     * One counter per factory. AtomicLong keeps the numbers unique when several threads are
     * created at the same time.
     */
    public final AtomicLong threadCounter = new AtomicLong();
    public static final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String namePrefix;
    public final int priority;

    public NamedThreadFactory(String str, int i, StrictMode.ThreadPolicy threadPolicy) {
        this.namePrefix = str;
        this.priority = i;
        this.threadPolicy = threadPolicy;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        // The wrapper applies priority and policy on the new thread itself when it starts, since
        // both settings apply only to the calling thread.
        Thread newThread = defaultFactory.newThread(new PooledTask(0, this, runnable));
        Locale locale = Locale.ROOT;
        long andIncrement = this.threadCounter.getAndIncrement();
        newThread.setName(this.namePrefix + " Thread #" + andIncrement);
        return newThread;
    }
}
