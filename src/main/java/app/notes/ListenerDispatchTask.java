/*
 * Delivers one payload to every listener of one of four notifier objects, picked by kind: repo
 * changes, shortcut search results, git sync progress, or an exported theme file. The target and
 * payload are cast per kind, so a kind that does not match their real types throws
 * ClassCastException. Each case walks an unmodifiable view of the target's listener set and
 * returns after the loop.
 */
package app.notes;

import app.git.sync.GitSync;
import themes.ThemeExporter;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.ShortcutSearchPresenter;

public final class ListenerDispatchTask implements Runnable {
    public final int kind;
    /**
     * Cast to RepoEventSource, ShortcutSearchPresenter, GitSync or ThemeExporter for kinds 0 to 3.
     */
    public final Object target;
    /**
     * The String, or for kind 3 the File, handed unchanged to each listener.
     */
    public final Object payload;

    public ListenerDispatchTask(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (kind) {
            case 0: {
                RepoEventSource repoEventSource = (RepoEventSource) target;
                String repo = (String) payload;
                // Every listener receives the same repo string, in the set's iteration order.
                for (Iterator iterator = Collections.unmodifiableSet(repoEventSource.listeners).iterator(); iterator.hasNext();) {
                    RepoEventSource.RepoListener repoListener = (RepoEventSource.RepoListener) iterator.next();
                    repoListener.onRepoChanged(repo);
                }
                return;
            }
            case 1: {
                ShortcutSearchPresenter shortcutSearchPresenter = (ShortcutSearchPresenter) target;
                String result = (String) payload;
                // Each search view gets the same result string.
                for (Iterator iterator = Collections.unmodifiableSet(shortcutSearchPresenter.listeners).iterator(); iterator.hasNext();) {
                    ShortcutSearchPresenter.SearchView2 searchView = (ShortcutSearchPresenter.SearchView2) iterator.next();
                    searchView.showResult(result);
                }
                return;
            }
            case 2: {
                GitSync gitSync = (GitSync) target;
                String progress = (String) payload;
                // The same progress text goes to every sync callback.
                for (Iterator iterator = Collections.unmodifiableSet(gitSync.listeners).iterator(); iterator.hasNext();) {
                    GitSync.SyncCallback syncCallback = (GitSync.SyncCallback) iterator.next();
                    syncCallback.onProgress(progress);
                }
                return;
            }
            case 3: {
                ThemeExporter themeExporter = (ThemeExporter) target;
                // The exported theme file goes to every callback.
                File file = (File) payload;
                for (Iterator iterator = Collections.unmodifiableSet(themeExporter.listeners).iterator(); iterator.hasNext();) {
                    ThemeExporter.ExportCallback exportCallback = (ThemeExporter.ExportCallback) iterator.next();
                    exportCallback.onExported(file);
                }
                return;
            }
            // Kinds outside 0 to 3 belong to WorkManager's own copy of this merged lambda; nothing
            // in the app builds one.
            default:
                // Any other kind does nothing and throws nothing.
                return;
        }
    }
}
