/*
 * Carries one of three database jobs, chosen by kind, in untyped target and argument slots that
 * each kind casts differently. Kind 0 hands the restore options and backup file to
 * RestoreBackupTask.runRestore. Kind 1 saves a saved search and reports to SavedSearchesObserver.
 * Any other kind saves a Markdown theme and reports to ThemeDeletePresenter. The slot order
 * differs between kinds: the theme job puts the style in target and the presenter in secondArg.
 */
package org.eu.thedoc.valbenex.utils.tasks.backup;

import restore.RestoreOptions;

import storage.FileItem;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.markdown.models.MarkdownStyleDao;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.SavedSearchesObserver;

import themes.ThemeDeletePresenter;

public final class DatabaseRunnable implements Runnable {
    public DatabaseRunnable(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // All restore work and reporting happen inside runRestore.
                RestoreBackupTask.runRestore((RestoreBackupTask) this.target, (RestoreOptions) this.firstArg, (FileItem) this.secondArg);
                break;
            case 1:
                final SavedSearchesObserver observer = (SavedSearchesObserver) this.target;
                final AppDatabase database = (AppDatabase) this.firstArg;
                final SortableItemModel sortableItem = (SortableItemModel) this.secondArg;
                {
                    // An insert result above zero counts as success and tells the observer's
                    // listeners on the main thread.
                    if (database.savedSearchDao().insert(sortableItem) > 0) {
                        observer.mainExecutor.execute(() -> observer.listeners.forEach(SavedSearchesObserver.ObserverListener::onSearchesChanged));
                    } else {
                        // The failure message names the item by its uid.
                        observer.notifyListeners(("Error inserting: ") + (sortableItem.uid));
                    }
                }
                break;
            default:
                final MarkdownStyle style = (MarkdownStyle) this.target;
                final MarkdownStyleDao dao = (MarkdownStyleDao) this.firstArg;
                final ThemeDeletePresenter presenter = (ThemeDeletePresenter) this.secondArg;
                {
                    // An id of 0 marks a new theme, which must not reuse an existing name. A new
                    // "Dark" style is refused when "Dark" already exists, while an existing style
                    // with id 5 skips this check and goes straight to insert.
                    if (style.getId() == 0 && dao.existsByName(style.getName())) {
                        presenter.notifyListeners("Theme exists. Choose another name.");
                    } else {
                        // The same insert call serves both new and existing themes. Success is
                        // reported through DeleteCallback.onDeleted on the main executor.
                        if (dao.insert(style) > 0) {
                            presenter.mainExecutor.execute(() -> presenter.listeners.forEach(ThemeDeletePresenter.DeleteCallback::onDeleted));
                        } else {
                            presenter.notifyListeners("Can't insert or update theme " + style.getName());
                        }
                    }
                }
                break;
        }
    }
}
