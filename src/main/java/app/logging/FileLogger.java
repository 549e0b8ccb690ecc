/*
 * Timber tree that appends log messages to app.log in the app's files directory, keeping only
 * priorities other than verbose, debug, info and warn. log stamps each message with the time,
 * queues it and drains the queue at once. drainQueue writes one entry per call and recurses after
 * each write attempt. Both methods are synchronized on the logger.
 */
package app.logging;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.eu.thedoc.valbenex.common.BaseApplication;

import app.markdown.editor.DateFormats;
import app.markdown.editor.EditorTextUtils;

import timber.log.Timber;

public final class FileLogger extends Timber.Tree {

    public final File logFile;
    /**
     * Shared by all instances: one lock per message text, removed again after that message has
     * been written.
     */
    public static final ConcurrentHashMap<String, Lock> activeLocks = new ConcurrentHashMap<>();
    public final LinkedList pendingEntries;

    public FileLogger(@NonNull final BaseApplication application) {
        logFile = new File(application.getFilesDir(), "app.log");
        pendingEntries = new LinkedList<>();
    }

    @Override
    public final synchronized void log(int priority, String tag, @NonNull String message, Throwable t) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG:
            case Log.INFO:
            case Log.WARN:
                return;
        }

        // Trailing newlines are stripped and two are appended, so 'disk full\n\n\n' becomes
        // '<timestamp>: disk full' followed by exactly one blank line; the tag and throwable are
        // not written.
        message = (DateFormats.formatTimestamp("dd/MMM/yyyy hh:mm:ss a", System.currentTimeMillis())
                + ": " + message)
                .replaceAll("\\n+$", "") + "\n\n";

        this.pendingEntries.offer(message);
        this.drainQueue();
    }

    public final synchronized void drainQueue() {
        if (this.pendingEntries.isEmpty()) {
            return;
        }
        final var message = (String) this.pendingEntries.poll();
        if (EditorTextUtils.isBlank(message)) {
            return;
        }

        final var lock = activeLocks.computeIfAbsent(message, key -> new ReentrantLock());

        boolean acquired = lock.tryLock();
        if (acquired) {
            try (OutputStream os = new FileOutputStream(this.logFile, true)) {
                os.write(message.getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            } finally {
                // Runs even when the write fails, so the lock is released, its map entry is
                // dropped and the next queued entry is still processed.
                lock.unlock();
                activeLocks.remove(message);
                this.drainQueue();
            }
        }
    }

}
