/*
 * Runs one of two deferred actions chosen by kind, with the untyped target, payload and extra
 * fields cast inside run to the types that kind needs. Kind 0 builds an SFTP config from the
 * fragment, tests the connection on the calling thread, and queues a SaveAndDismissRunnable with
 * the result on the fragment's executor. Any other kind replaces a range of an Editable.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.text.Editable;

import org.eu.thedoc.valbenex.databases.models.ImportedNote;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class DeferredActionRunnable implements Runnable {
    /**
     * Zero selects the SFTP save path and every other value selects text replacement, so the three
     * objects passed in must match the kind or the casts in run throw ClassCastException.
     */
    public final int kind;
    public final Object target;   // editable, fragment, etc.
    public final Object payload;  // selection indices, repositoryModel, etc.
    public final Object extra;    // replacement string, DialogInterface, etc.

    public DeferredActionRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                SFTPDialogFragment fragment = (SFTPDialogFragment) target;
                RepositoryModel repositoryModel = (RepositoryModel) payload;
                DialogInterface dialog = (DialogInterface) extra;

                ImportedNote sftpObj = fragment.buildSftpConfig();
                // The connection test runs on whatever thread runs this runnable, before the save
                // task is queued, so only its boolean outcome travels on.
                boolean connected = fragment.testConnection(sftpObj);

                fragment.executor.execute(new org.eu.thedoc.valbenex.common.dialog.SaveAndDismissRunnable(
                        fragment,
                        connected,
                        repositoryModel,
                        sftpObj,
                        dialog)
                );
                break;
            }
            default: {
                Editable editable = (Editable) target;
                int[] selection = (int[]) payload;
                String replacement = (String) extra;

                // selection holds start at index 0 and end at index 1; for example {3, 7} with
                // "ab" swaps four characters for two.
                editable.replace(selection[0], selection[1], replacement);
                break;
            }
        }
    }
}
