/*
 * Downloads the list of citation styles as JSON and stores it through ThemeDao, running off the
 * main thread. A single fixed key in the presenter's downloadLocks allows one download at a time.
 * Work runs only when forced or when the style table is empty. Styles are sorted by title before
 * insertion. Outcomes go to listeners through DownloadFinishedNotifier on the presenter's
 * executor, or as an error message when forced.
 */
package org.eu.thedoc.bibtex.utils;

import android.content.Context;
import android.net.TrafficStats;

import com.google.gson.Gson;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.network.NetworkUtils;
import okhttp3.Request;
import okhttp3.Response;
import org.eu.thedoc.bibtex.databases.BibTexStyleDatabase;
import org.eu.thedoc.bibtex.databases.models.ThemeDao;
import org.eu.thedoc.bibtex.databases.models.ThemeModel;
import timber.log.Timber;

public final class StyleDownloader implements Runnable {
    public final BibTexStyleDownloadPresenter presenter;
    public final boolean force;

    /**
     * force makes the download run even when styles exist, and sends failures to listeners as
     * errors instead of a false finish.
     */
    public StyleDownloader(BibTexStyleDownloadPresenter presenter, boolean force) {
        this.presenter = presenter;
        this.force = force;
    }

    @Override
    public void run() {
        Timber.i(".download-bibtex-styles");
        String threadName = Thread.currentThread().getName();
        // One fixed key means every StyleDownloader shares a single lock.
        String key = "key";
        Lock lock = BibTexStyleDownloadPresenter.downloadLocks.computeIfAbsent(key, k -> new ReentrantLock());
        if (lock.tryLock()) {
            // Same recheck as the import task: a run that locked a lock already dropped from the
            // map backs off.
            if (BibTexStyleDownloadPresenter.downloadLocks.get(key) != lock) {
                lock.unlock();
                Timber.w("download already running on .thread %s", threadName);
                return;
            }
            try {
                ThemeDao bibTexStyleDao = BibTexStyleDatabase.getInstance(presenter.context).getBibTexStyleDao();
                long rowsCount = bibTexStyleDao.count();
                if (force || rowsCount < 1) {
                    // Tags this thread's sockets so their traffic is counted under that tag in
                    // TrafficStats.
                    TrafficStats.setThreadStatsTag(28);
                    // The list address is the "styles-url" setting of the BibTeX preferences,
                    // the site's list by default.
                    String listUrl = presenter.context.getSharedPreferences("_bibtex.prefs", Context.MODE_PRIVATE)
                            .getString("styles-url", "https://www.app-site.example/csl-styles/styles.json");
                    Request request = new Request.Builder().url(new URL(listUrl)).build();
                    try (Response response = NetworkUtils.getClient(false).newCall(request).execute()) {
                        ArrayList<ThemeModel> models = new ArrayList<>();
                        if (response.isSuccessful()) {
                            String string = response.body().string();
                            if (string != null) {
                                Gson jsonMapper = new Gson();
                                final List<ThemeModel> styleList = jsonMapper.fromJson(string, new StyleListTypeToken().getType());
                                // Case-insensitive order by title, so "apa" sorts before
                                // "Chicago".
                                Collections.sort(styleList, (a, b) -> a.title.compareToIgnoreCase(b.title));// sort styles
                                models.addAll(styleList);
                            }
                            Timber.i(".downloaded-bibtex-style-models %s ", models.size());
                            // An empty list skips the insert but still reports success.
                            if (!models.isEmpty())
                                bibTexStyleDao.insertAll(models);
                            presenter.executor.execute(new DownloadFinishedNotifier(presenter, true));
                        } else {
                            Timber.w("request failed .code %s", response.code());
                            if (force) {
                                presenter.notifyListeners("Bibtex styles request failed");
                            } else {
                                presenter.executor.execute(new DownloadFinishedNotifier(presenter, false));
                            }
                        }
                    } catch (Exception e) {
                        String message = e.toString();
                        if (force) {
                            presenter.notifyListeners(message);
                        } else {
                            presenter.executor.execute(new DownloadFinishedNotifier(presenter, false));
                        }

                    }
                } else {
                    // The table already has rows and the run is not forced, so no request is made.
                    Timber.i("already populated: %s", rowsCount);
                    presenter.executor.execute(new DownloadFinishedNotifier(presenter, false));
                }
            } catch (Exception e) {
                Timber.e(e);
                String message = e.toString();
                if (force) {
                    presenter.notifyListeners(message);
                } else {
                    presenter.executor.execute(new DownloadFinishedNotifier(presenter, false));
                }
            } finally {
                // Drop the map entry before unlocking, so a run holding this stale lock backs off. The next run creates a fresh lock.
                BibTexStyleDownloadPresenter.downloadLocks.remove(key, lock);
                lock.unlock();
            }
        } else {
            Timber.w("download already running on .thread %s", threadName);
        }
    }
}
