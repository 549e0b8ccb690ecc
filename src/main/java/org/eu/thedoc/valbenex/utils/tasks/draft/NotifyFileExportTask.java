/*
 * Passes one exported file to the onFileExported callback of every registered export listener. It
 * runs the callbacks on whichever thread executes it and does not go through mainExecutor as the
 * other tasks do.
 */
package org.eu.thedoc.valbenex.utils.tasks.draft;

import java.io.File;
import java.util.Collections;

public final class NotifyFileExportTask implements Runnable {
    public final DraftExportPresenter presenter;
    public final File file;

    public NotifyFileExportTask(DraftExportPresenter presenter, File file) {
        this.presenter = presenter;
        this.file = file;
    }

    @Override
    public void run() {
        for (DraftExportPresenter.ExportListener listener : Collections.unmodifiableSet(presenter.listeners)) {
            listener.onFileExported(file);
        }
    }
}
