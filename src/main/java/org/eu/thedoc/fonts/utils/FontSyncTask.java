/*
 * Fills the font table from the remote catalogue, one run at a time, and tells the repository's
 * listeners how it went. A lock from the shared FontRepository map guards the whole run. Without
 * forceRefresh, a table that already has rows ends the run. Otherwise the list is fetched over
 * HTTP, parsed, inserted and reported. Listeners get onFontsUpdated on the main executor; a forced
 * run that fails sends an error message through notifyListeners instead.
 */
package org.eu.thedoc.fonts.utils;

import android.net.TrafficStats;

import fontdata.FontModel;
import fontdata.FontDao;
import app.markdown.editor.ThreadPools;

import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.network.NetworkUtils;

import org.eu.thedoc.fonts.databases.AppDatabase;

import okhttp3.Request;
import okhttp3.Response;

public final class FontSyncTask implements Runnable {

    public final FontRepository owner;
    public final boolean forceRefresh;

    public FontSyncTask(FontRepository owner, boolean forceRefresh) {
        this.owner = owner;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        final FontRepository repository = this.owner;
        final ThreadPools.MainThreadExecutor executor = repository.mainExecutor;
        final boolean isForce = forceRefresh;
        final timber.log.Timber.Tree log = timber.log.Timber.Forest;
        log.i(".downloadFonts");
        final String thread = Thread.currentThread().getName();
        final ConcurrentHashMap<String, Lock> locks = FontRepository.locks;
        final String key = "key";
        Lock lock = locks.computeIfAbsent(key, k -> new ReentrantLock());
        // tryLock never waits: if another thread holds the lock, this run only logs and returns,
        // and no listener hears from it.
        if (lock.tryLock()) {
            try {
                final FontDao dao = AppDatabase.getInstance(repository.context).getFontDao();
                long rows = dao.count();
                // Example: forceRefresh false with 1500 rows stops here and reports false.
                // forceRefresh true, or an empty table, goes on to the download.
                if (!isForce && rows > 0) {
                    log.i("already populated: %s", rows);
                    executor.execute(new FontListenersNotifier(repository, false));
                    return;
                }
                // Tags the sockets this thread opens so Android's traffic statistics count the
                // request under that tag.
                TrafficStats.setThreadStatsTag(28);
                Request.Builder builder = new Request.Builder();
                // The list address is the "fonts-url" setting of the fonts preferences, the
                // public list by default.
                final URL url = new URL(new FontPrefs(repository.context).prefs.getString("fonts-url",
                        "https://www.googleapis.com/webfonts/v1/webfonts?key=YOUR_API_KEY"));
                builder.url(url);
                Request request = builder.build();
                // execute blocks until the response arrives. Try-with-resources closes the
                // response and its body on every path.
                try (final Response response = NetworkUtils.getClient(false).newCall(request).execute()) {
                    final int code = response.code();
                    if (response.isSuccessful()) {
                        List<FontModel> fonts = FontRepository.parseFonts(response.body().string());
                        log.i(".downloaded-font-models %s ", fonts.size());
                        // An empty list skips the insert but still reports success.
                        if (!fonts.isEmpty()) {
                            dao.insertAll(fonts);
                        }
                        executor.execute(new FontListenersNotifier(repository, true));
                    } else {
                        log.w("request failed .code %s", code);
                        String message = "Font request failed .code " + code;
                        // Only a forced run passes the error text on, for example Font request
                        // failed .code 404. A background run just reports false.
                        if (isForce) {
                            repository.notifyListeners(message);
                        } else {
                            executor.execute(new FontListenersNotifier(repository, false));
                        }
                    }
                }
            } catch (Exception error) {
                timber.log.Timber.e(error);
                String message = error.toString();
                if (isForce) {
                    repository.notifyListeners(message);
                } else {
                    executor.execute(new FontListenersNotifier(repository, false));
                }
            } finally {
                // This runs on every path that took the lock, including the early return. Removing
                // the entry makes the next run create a fresh lock.
                lock.unlock();
                locks.remove(key);
            }
        } else {
            log.w("downloadFonts already running on .thread %s", thread);
        }
    }
}
