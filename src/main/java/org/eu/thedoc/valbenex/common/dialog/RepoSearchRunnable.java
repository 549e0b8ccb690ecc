/*
 * Checks the repository dialog's title while the repository id is 0: a non-empty title is looked
 * up on the host's background executor and the result goes, on the main executor, to each
 * registered key listener, while an empty title marks the title invalid and hides the field's end
 * icon. Nothing happens without a composition or with a null title.
 */
package org.eu.thedoc.valbenex.common.dialog;

import org.eu.thedoc.valbenex.databases.models.NotebookDao;

import app.sync.KeyEventSource;

import java.util.Collections;

public final class RepoSearchRunnable implements Runnable {
    public final RepoDialogFragment fragment;

    public RepoSearchRunnable(RepoDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CharSequence title = fragment.titleEditText.getText();
        if (fragment.getComposition() != null && fragment.repository.getId() == 0 && title != null) {
            if (title.length() > 0) {
                KeyEventSource host = fragment.dialogHost;
                NotebookDao notebookDao = fragment.getComposition().getNoteRepository()
                        .getMetaDatabase().getRepoDao();
                // The text becomes a fixed String here, on the calling thread, so the background
                // task works on that value rather than on the live field.
                String titleString = title.toString();
                host.executor.execute(() -> {
                    // The listeners learn whether a repository of that title already exists.
                    boolean exists = notebookDao.exists(titleString);
                    host.mainExecutor.execute(() -> {
                        for (KeyEventSource.KeyListener listener : Collections.unmodifiableSet(host.listeners)) {
                            listener.onKeyChanged(titleString, exists);
                        }
                    });
                });
                return;
            }
            fragment.titleValid.setValue(false);
            fragment.titleLayout.setEndIconVisible(false);
        }
    }
}
