package org.eu.thedoc.valbenex.common.dialog;

import org.eu.thedoc.valbenex.databases.models.NotebookDao;

import viewmodels.DaoQueryRunnable;
import viewmodels.RepoDialogHost;

/**
 * Checks the typed title against notebooks, but only while the repository id is 0.
 */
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
                RepoDialogHost host = fragment.dialogHost;
                NotebookDao notebookDao = fragment.getComposition().getComponent()
                        .getDatabase().getNotebookDao();
                // The title is copied to a String, so the executor thread never reads the live
                // editable text.
                String titleString = title.toString();
                host.executor.execute(new DaoQueryRunnable(host, notebookDao, titleString, 0));
                // Returning here skips the invalidation below, which applies only to an empty
                // title.
                return;
            }
            fragment.titleValid.setValue(false);
            fragment.titleLayout.setEndIconVisible(false);
        }
    }
}
