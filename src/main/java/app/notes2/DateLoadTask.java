package app.notes2;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import app.markdown.editor.ThreadPools;
import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.NoteDateInfo;
import org.eu.thedoc.valbenex.databases.models.NoteModelDao2;

/**
 * Builds the per-repo list of note dates, caches it in the loader's dateIndex and posts it to the
 * main thread executor.
 */
public final class DateLoadTask implements Runnable {
    public final DateIndexLoader loader;
    public final String repo;
    public final NoteModelDao2 dao;
    public final boolean force;

    public DateLoadTask(DateIndexLoader dateIndexLoader, String str, NoteModelDao2 noteModelDao2, boolean z3) {
        this.loader = dateIndexLoader;
        this.repo = str;
        this.dao = noteModelDao2;
        this.force = z3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DateIndexLoader dateIndexLoader = this.loader;
        ThreadPools.MainThreadExecutor mainThreadExecutor = dateIndexLoader.defaultListener;
        NoteModelDao2 noteModelDao2 = this.dao;
        HashMap hashMap = dateIndexLoader.dateIndex;
        String threadName = Thread.currentThread().getName();
        ConcurrentHashMap concurrentHashMap = DateIndexLoader.locks;
        String str = this.repo;
        // one lock per repo so the same index is not built twice at once
        ReentrantLock computeIfAbsent = (ReentrantLock) concurrentHashMap.computeIfAbsent(str, key -> new ReentrantLock());
        Timber.i("getAllDates .repo %s .thread %s", str, threadName);
        // A concurrent call for the same repo returns at once without posting anything, rather
        // than waiting.
        if (!computeIfAbsent.tryLock()) {
            Timber.w("getAllDates already running for .repo %s .thread %s", str, threadName);
            return;
        }
        if (concurrentHashMap.get(str) != computeIfAbsent) {
            computeIfAbsent.unlock();
            Timber.w("getAllDates already running for .repo %s .thread %s", str, threadName);
            return;
        }
        try {
            int count = noteModelDao2.count();
            List previous;
            synchronized (hashMap) {
                previous = (List) hashMap.get(str);
            }
            // Rebuilds when forced, when nothing is cached, or when the cached size differs from
            // the note count. Notes without a positive date are dropped, so if any exist the size
            // stays below count and the list is rebuilt on every call.
            if (this.force || previous == null || previous.size() != count) {
                List<NoteDateInfo> noteDates = noteModelDao2.getAllTags();
                HashMap<Long, String> dateById = new HashMap<>();
                HashMap<Long, String> dateTextById = new HashMap<>();
                // A repeated id keeps only its last entry.
                for (NoteDateInfo noteDateInfo : noteDates) {
                    dateById.put(noteDateInfo.noteId, String.valueOf(noteDateInfo.date));
                    dateTextById.put(noteDateInfo.noteId, noteDateInfo.modifiedDate);
                }
                ArrayList<Long> arrayList = new ArrayList<>(count);
                // The list follows HashMap key order, not date order.
                for (Long l : dateTextById.keySet()) {
                    // The date field is tried first, then dateText as a plain number, e.g.
                    // "1700000000" gives 1700000000. Unparseable or non-positive values are
                    // dropped.
                    long parseDateKey = DateIndexLoader.parseDateKey(dateById.get(l));
                    if (parseDateKey <= 0) {
                        String dateText = dateTextById.get(l);
                        parseDateKey = 0L;
                        try {
                            parseDateKey = Long.parseLong(dateText);
                        } catch (NumberFormatException unused) {
                        }
                    }
                    if (parseDateKey > 0) {
                        arrayList.add(Long.valueOf(parseDateKey));
                    }
                }
                synchronized (hashMap) {
                    hashMap.put(str, arrayList);
                }
                mainThreadExecutor.execute(() -> {
                    for (DateIndexLoader.DateIndexListener listener : Collections.unmodifiableSet(dateIndexLoader.listeners)) {
                        listener.onDatesLoaded(arrayList);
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
        } catch (Exception e5) {
            Timber.e(e5);
            dateIndexLoader.notifyListeners(e5.toString());
        } finally {
            // Unlocking in finally means a failed load never leaves the repo locked. Removing the
            // entry lets the next call create a fresh lock.
            concurrentHashMap.remove(str);
            computeIfAbsent.unlock();
        }
    }
}
