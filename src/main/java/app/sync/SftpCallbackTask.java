/*
 * Runnable that delivers results to listeners, with its body picked by tag: tag 0 hands a
 * repository list to SftpFolderPresenter views, tag 1 reports an import error to
 * BibTexImportPresenter listeners, and every other tag shows a connection failure in an SFTP
 * dialog. SftpDispatchTask posts tag 0 to the main executor once titles are loaded.
 */
package app.sync;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eu.thedoc.bibtex.utils.BibTexImportPresenter;
import org.eu.thedoc.valbenex.common.dialog.SFTPDialogFragment;

/**
 * Runnable whose body is selected by {@code tag}.
 */
public final class SftpCallbackTask implements Runnable {

    public final int tag;
    public final Object first;
    public final Object second;

    public SftpCallbackTask(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                SftpFolderPresenter sftpFolderPresenter = (SftpFolderPresenter) first;
                // Raw list of repository titles as returned by the DAO.
                List repositories = (List) second;
                Iterator<SftpFolderPresenter.View> iterator = Collections.unmodifiableSet(sftpFolderPresenter.listeners).iterator();
                SftpFolderPresenter.View callback;

                while (iterator.hasNext()) {
                    callback = iterator.next();
                    callback.onReposLoaded(repositories);
                }
                return;
            case 1: {
                BibTexImportPresenter bibTexImportPresenter = (BibTexImportPresenter) first;
                String message = (String) second;
                Iterator<BibTexImportPresenter.ImportListener> iterator2 = Collections.unmodifiableSet(bibTexImportPresenter.listeners).iterator();
                BibTexImportPresenter.ImportListener listener = null;

                while (iterator2.hasNext()) {
                    listener = iterator2.next();
                    listener.onImportError(message);
                }
                return;
            }
            // Any tag other than 0 and 1 lands here, where second must be an Exception and first
            // an SFTPDialogFragment; for the message "timeout" the dialog shows "Failed
            // connection: timeout".
            default: {
                String message = "Failed connection: " + ((Exception) this.second).getMessage();
                ((SFTPDialogFragment) this.first).showErrorMessage(message);
            }
        }
    }
}
