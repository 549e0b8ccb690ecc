package app.notes2;

import app.git.sync.GitSync;
import themes.ThemeExporter;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;

/**
 * Runs one listener fan-out chosen by kind. Kinds 0 to 3 each expect a fixed target class and
 * payload type, so target and payload must match the kind or run() throws ClassCastException.
 */
public final class ListenerDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ListenerDispatchTask(int i5, Object obj, Object obj2) {
        this.kind = i5;
        this.target = obj;
        this.payload = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i5 = this.kind;
        Object obj = this.payload;
        Object obj2 = this.target;
        switch (i5) {
            case 0: {
                RepoEventSource repoEventSource = (RepoEventSource) obj2;
                String str = (String) obj;
                // Iterating an unmodifiable view stops a callback from removing entries through
                // this iterator. The same pattern repeats in each case below.
                for (Iterator iterator = Collections.unmodifiableSet(repoEventSource.listeners).iterator(); iterator.hasNext();) {
                    RepoEventSource.RepoListener repoListener = (RepoEventSource.RepoListener) iterator.next();
                    repoListener.onRepoChanged(str);
                }
                return;
            }
            case 1: {
                ShortcutSearchPresenter shortcutSearchPresenter = (ShortcutSearchPresenter) obj2;
                String str2 = (String) obj;
                for (Iterator iterator = Collections.unmodifiableSet(shortcutSearchPresenter.listeners).iterator(); iterator.hasNext();) {
                    ShortcutSearchPresenter.SearchView2 searchView = (ShortcutSearchPresenter.SearchView2) iterator.next();
                    searchView.showResult(str2);
                }
                return;
            }
            case 2: {
                GitSync gitSync = (GitSync) obj2;
                String str3 = (String) obj;
                for (Iterator iterator = Collections.unmodifiableSet(gitSync.listeners).iterator(); iterator.hasNext();) {
                    GitSync.SyncCallback syncCallback = (GitSync.SyncCallback) iterator.next();
                    syncCallback.onProgress(str3);
                }
                return;
            }
            case 3: {
                ThemeExporter themeExporter = (ThemeExporter) obj2;
                // The exported theme file goes to every callback.
                File file = (File) obj;
                for (Iterator iterator = Collections.unmodifiableSet(themeExporter.listeners).iterator(); iterator.hasNext();) {
                    ThemeExporter.ExportCallback exportCallback = (ThemeExporter.ExportCallback) iterator.next();
                    exportCallback.onExported(file);
                }
                return;
            }
            // Kinds outside 0 to 3 belong to WorkManager's own copy of this merged lambda; nothing
            // in the app builds one.
            default:
                return;
        }
    }
}
