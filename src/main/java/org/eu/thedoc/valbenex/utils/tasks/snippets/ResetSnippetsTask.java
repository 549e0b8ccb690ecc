/*
 * Restores the built-in snippets. Every stored snippet is deleted, DefaultSnippets.defaults is
 * inserted, and the returned id list decides the outcome: a non-empty list posts an
 * OfflineOrNotifyRunnable to the reset manager's executor, and an empty one sends listeners a
 * failure message.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.List;

import org.eu.thedoc.valbenex.common.dialog.OfflineOrNotifyRunnable;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;

public final class ResetSnippetsTask implements Runnable {

    public final SnippetResetManager presenter;
    public final TextSnippetDao dao;

    public ResetSnippetsTask(SnippetResetManager presenter, TextSnippetDao dao) {
        this.presenter = presenter;
        this.dao = dao;
    }

    @Override
    public void run() {
        final SnippetResetManager presenter = this.presenter;
        final TextSnippetDao dao = this.dao;

        dao.deleteAll();
        final List<?> ids = dao.insertAll(DefaultSnippets.defaults);
        if (!ids.isEmpty()) {
            presenter.executor.execute(new OfflineOrNotifyRunnable(presenter, 1));
        } else {
            presenter.notifyListeners("Can't reset text snippets");
        }
    }
}
