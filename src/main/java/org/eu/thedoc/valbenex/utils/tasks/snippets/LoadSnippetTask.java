/*
 * Loads one snippet by name through the DAO and hands it to every EditSnippetListener registered
 * on the SnippetEditPresenter, posting that delivery to the presenter's main executor.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

public final class LoadSnippetTask implements Runnable {

    public final SnippetEditPresenter presenter;
    public final TextSnippetDao dao;
    public final String name;

    public LoadSnippetTask(SnippetEditPresenter presenter, TextSnippetDao dao, String name) {
        this.presenter = presenter;
        this.dao = dao;
        this.name = name;
    }

    @Override
    public void run() {
        final SnippetEditPresenter presenter = this.presenter;
        final TextSnippetDao dao = this.dao;
        final String n = this.name;
        // The lookup runs on the calling thread. Whatever findByName returns goes to the listeners
        // on the main thread.
        final StringPairModel snippet = dao.findByName(n);
        presenter.mainExecutor.execute(() -> {
            // unmodifiableSet is a read-only view, not a copy, so the loop still iterates the
            // presenter's live listener set.
            for (SnippetEditPresenter.EditSnippetListener listener : Collections.unmodifiableSet(presenter.listeners)) {
                listener.onSnippetLoaded(snippet);
            }
        });
    }
}
