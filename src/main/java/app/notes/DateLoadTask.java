/*
 * Builds a list of note date keys for one repository key in the background and hands it to the
 * loader's listeners on the main thread. A per-repo ReentrantLock in the shared static locks map
 * keeps two tasks for the same repo from building at once; a task that cannot take the lock just
 * returns. The cached list in the loader's dateIndex map is reused unless force is set or the
 * list's size differs from the current note count. Errors go to notifyListeners, and the finally
 * block removes the lock entry and releases the lock.
 */
package app.notes;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.markdown.editor.ThreadPools;
import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.NoteDateInfo;
import org.eu.thedoc.valbenex.databases.models.NoteDao;

public final class DateLoadTask implements Runnable {
    public final DateIndexLoader loader;
    /**
     * Key into both the locks map and the dateIndex map.
     */
    public final String repo;
    public final NoteDao dao;
    public final boolean force;

    public DateLoadTask(DateIndexLoader dateIndexLoader, String repo, NoteDao noteDao, boolean force) {
        this.loader = dateIndexLoader;
        this.repo = repo;
        this.dao = noteDao;
        this.force = force;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DateIndexLoader dateIndexLoader = this.loader;
        ThreadPools.MainThreadExecutor mainThreadExecutor = dateIndexLoader.mainExecutor;
        NoteDao noteDao = this.dao;
        HashMap dateIndex = dateIndexLoader.dateIndex;
        String threadName = Thread.currentThread().getName();
        ConcurrentHashMap locks = DateIndexLoader.locks;
        // one lock per repo so the same index is not built twice at once
        ReentrantLock lock = (ReentrantLock) locks.computeIfAbsent(repo, key -> new ReentrantLock());
        Timber.i("getAllDates .repo %s .thread %s", repo, threadName);
        // tryLock does not wait, so a second task for the same repo gives up instead of blocking a
        // pool thread.
        if (!lock.tryLock()) {
            Timber.w("getAllDates already running for .repo %s .thread %s", repo, threadName);
            return;
        }
        // Covers a race with the finally block below: a finishing task removes the entry after
        // this task fetched the lock, so a later task may already have made a newer lock. Holding
        // a lock that is no longer in the map would let two builds run, so this task releases it
        // and quits.
        if (locks.get(repo) != lock) {
            lock.unlock();
            Timber.w("getAllDates already running for .repo %s .thread %s", repo, threadName);
            return;
        }
        try {
            int count = noteDao.count();
            List previous;
            // dateIndex is a plain HashMap shared across tasks, so each read and write holds its
            // monitor.
            synchronized (dateIndex) {
                previous = (List) dateIndex.get(repo);
            }
            // Example: a cached list of 10 dates with a count of 12 forces a rebuild. Notes
            // without a positive date are left out below, so a cached list can be shorter than the
            // count, and that also forces a rebuild.
            if (this.force || previous == null || previous.size() != count) {
                List<NoteDateInfo> noteDates = noteDao.getAllTags();
                HashMap<Long, String> dateById = new HashMap<>();
                HashMap<Long, String> dateTextById = new HashMap<>();
                for (NoteDateInfo noteDateInfo : noteDates) {
                    // Both maps are keyed by note id; a duplicate id keeps the last row's values.
                    dateById.put(noteDateInfo.noteId, String.valueOf(noteDateInfo.date));
                    dateTextById.put(noteDateInfo.noteId, noteDateInfo.modifiedDate);
                }
                ArrayList<Long> dates = new ArrayList<>(count);
                for (Long l : dateTextById.keySet()) {
                    // The parsed date field is preferred; modifiedDate, read as a plain number, is
                    // the fallback when that parse gives zero or less.
                    long dateKey = DateIndexLoader.parseDateKey(dateById.get(l));
                    if (dateKey <= 0) {
                        String dateText = dateTextById.get(l);
                        // Reset to 0 so that text which is not a whole number leaves the note out
                        // of the list.
                        dateKey = 0L;
                        try {
                            dateKey = Long.parseLong(dateText);
                        } catch (NumberFormatException unused) {
                        }
                    }
                    if (dateKey > 0) {
                        dates.add(Long.valueOf(dateKey));
                    }
                }
                synchronized (dateIndex) {
                    dateIndex.put(repo, dates);
                }
                // dates is the same list object just stored in dateIndex, so listeners get the
                // cached instance.
                mainThreadExecutor.execute(() -> {
                    for (DateIndexLoader.DateIndexListener listener : Collections.unmodifiableSet(dateIndexLoader.listeners)) {
                        listener.onDatesLoaded(dates);
                    }
                });
            } else {
                Timber.i("sent prev list");
                mainThreadExecutor.execute(() -> {
                    for (DateIndexLoader.DateIndexListener listener : Collections.unmodifiableSet(dateIndexLoader.listeners)) {
                        listener.onDatesLoaded(previous);
                    }
                });
            }
        } catch (Exception e) {
            Timber.e(e);
            dateIndexLoader.notifyListeners(e.toString());
        } finally {
            // The entry is removed before unlocking, so the next task creates a new lock; the
            // check after tryLock turns away any task still holding this old one.
            locks.remove(repo);
            lock.unlock();
        }
    }
}
