/*
 * Holds two jobs next to kind 0, each taking three arguments cast by kind. Kind 1 downloads a
 * citation style from a URL into the app cache and passes the file to BackgroundTask kind 2 on the
 * presenter's executor. Any other kind replaces every saved search in the database with the given
 * list and, when the returned size matches, tells observers on their executor that the searches
 * changed.
 */
package app.tasks;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;
import org.eu.thedoc.bibtex.utils.BibTexExportPresenter;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesObserver;

import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.List;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Unlike the three-argument tasks, this constructor takes kind last.
     */
    public CallbackRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0, the one-shot delayed tick body, is written out in DelayedScheduleTask.
            case 1:
                BibTexExportPresenter bibTexExportPresenter = (BibTexExportPresenter) this.target;
                String styleUrl = (String) this.payload;
                String styleName = (String) this.extra;
                // Throws NullPointerException at once if the presenter is null, before any
                // download starts.
                bibTexExportPresenter.getClass();
                try {
                    URL url = new URL(styleUrl);
                    // The file goes in the cache directory as the style name plus the CSL
                    // extension, so repeat downloads of the same style name use the same path.
                    File file = new File(bibTexExportPresenter.context.getCacheDir(), styleName + "." + ArchiveFormat.CSL.extension);
                    DocumentFiles.downloadToFile(url, file);
                    bibTexExportPresenter.executor.execute(new BackgroundTask(2, bibTexExportPresenter, file));
                    return;
                } catch (Exception e) {
                    // A malformed URL, a failed download or a failed write all end here as the
                    // exception's toString text, and nothing is queued.
                    bibTexExportPresenter.notifyListeners(e.toString());
                    return;
                }
            default:
                SavedSearchesObserver savedSearchesObserver = (SavedSearchesObserver) this.target;
                AppDatabase appDatabase = (AppDatabase) this.payload;
                List list = (List) this.extra;
                savedSearchesObserver.getClass();
                // Success means replaceAll returned as many entries as were passed in. For
                // example, 5 passed and 5 returned notifies observers, while 4 returned reports
                // the error below.
                if (appDatabase.savedSearchDao().replaceAll(list).size() == list.size()) {
                    // Observers are called on the observer's executor, not on the thread that
                    // wrote to the database.
                    savedSearchesObserver.executor.execute(() -> {
                        for (SavedSearchesObserver.ObserverListener listener : Collections.unmodifiableSet(savedSearchesObserver.listeners)) {
                            listener.onSearchesChanged();
                        }
                    });
                    return;
                } else {
                    savedSearchesObserver.notifyListeners("Error replacing " + list.size() + " saved searches");
                    return;
                }
        }
    }
}
