/*
 * Completes an SFTP dialog action once its result is known. On success it passes the repository
 * model and imported note to the fragment's listener and closes the dialog. On failure it does
 * nothing, so the dialog stays open.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;

import org.eu.thedoc.valbenex.databases.models.ImportedNote;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class SaveAndDismissRunnable implements Runnable {
    public final SFTPDialogFragment fragment;
    public final boolean success;
    public final RepositoryModel notebookModel;
    public final ImportedNote importedNote;
    public final DialogInterface dialogInterface;

    public SaveAndDismissRunnable(SFTPDialogFragment sFTPDialogFragment, boolean success, RepositoryModel notebookModel, ImportedNote importedNote, DialogInterface dialogInterface) {
        this.fragment = sFTPDialogFragment;
        this.success = success;
        this.notebookModel = notebookModel;
        this.importedNote = importedNote;
        this.dialogInterface = dialogInterface;
    }

    @Override
    public final void run() {
        if (this.success) {
            // The listener is called before dismiss, while the dialog is still showing.
            this.fragment.listener.onConfirm(this.notebookModel, this.importedNote);
            this.dialogInterface.dismiss();
        }
    }
}
