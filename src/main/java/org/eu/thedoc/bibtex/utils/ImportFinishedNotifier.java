/*
 * Runnable posted to the main executor after an import; it calls onImportFinished on every
 * registered listener, with true when rows were replaced and false when the file was unchanged.
 */
package org.eu.thedoc.bibtex.utils;

import java.util.Collections;
import java.util.Set;

public final class ImportFinishedNotifier implements Runnable {
    public final BibTexImportPresenter presenter;
    public final boolean success;

    public ImportFinishedNotifier(BibTexImportPresenter presenter, boolean success) {
        this.presenter = presenter;
        this.success = success;
    }

    @Override
    public void run() {
        Set<BibTexImportPresenter.ImportListener> listeners = Collections.unmodifiableSet(presenter.listeners);
        for (BibTexImportPresenter.ImportListener listener : listeners) {
            listener.onImportFinished(success);
        }
    }
}
