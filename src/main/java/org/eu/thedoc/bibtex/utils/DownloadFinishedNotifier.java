/*
 * Runnable posted to the style presenter's executor that passes one success flag to
 * onDownloadFinished on every registered listener, iterating a read-only view of the presenter's
 * set.
 */
package org.eu.thedoc.bibtex.utils;

import java.util.Collections;
import java.util.Set;

public final class DownloadFinishedNotifier implements Runnable {
    public final BibTexStyleDownloadPresenter presenter;
    public final boolean success;

    public DownloadFinishedNotifier(BibTexStyleDownloadPresenter presenter, boolean success) {
        this.presenter = presenter;
        this.success = success;
    }

    @Override
    public void run() {
        Set<BibTexStyleDownloadPresenter.StyleDownloadListener> listeners = Collections.unmodifiableSet(presenter.listeners);
        for (BibTexStyleDownloadPresenter.StyleDownloadListener listener : listeners) {
            listener.onDownloadFinished(success);
        }
    }
}
