/*
 * Runnable whose tag selects SFTP-related work: tag 0 loads repository titles from the DAO and
 * reports them, tag 1 sends a text message to every listener of a ListenerNotifier, and any other
 * tag shows an SFTP failure in a dialog. Tag 0 hands a non-empty result to SftpCallbackTask on the
 * main executor.
 */
package app.sync;

import timber.log.Timber;

import com.jcraft.jsch.SftpException;

import java.util.Collections;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.common.dialog.SFTPDialogFragment;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;

/**
 * Runnable whose body is selected by {@code tag}.
 */
public final class SftpDispatchTask implements Runnable {

    public final int tag;
    public final Object first;
    public final Object second;


    public SftpDispatchTask(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                SftpFolderPresenter sftpFolderPresenter = (SftpFolderPresenter) first;
                NotebookDao repoDao = (NotebookDao) second;
                // The DAO query runs on the thread executing this task, not on the main executor.
                List repositories = repoDao.getTitles();
                // An empty list is never delivered to onReposLoaded; listeners get the text "No
                // repositories in folder" through notifyListeners instead.
                if (!repositories.isEmpty()) {
                    Timber.i("> got %s repos", repositories.size());
                    sftpFolderPresenter.mainExecutor.execute(new SftpCallbackTask(0, sftpFolderPresenter, repositories));
                } else {
                    Timber.e("> no repos");
                    sftpFolderPresenter.notifyListeners("No repositories in folder");
                }
                return;
            }
            case 1: {
                ListenerNotifier notifier = (ListenerNotifier) first;
                String message = (String) second;

                for (Object callback : Collections.unmodifiableSet(notifier.listeners)) {
                    ((ListenerNotifier.Listener) callback).onMessage(message);
                }
                return;
            }
            // Here second must be an SftpException; its message is prefixed with "Failed: ",
            // unlike the "Failed connection: " text used by SftpCallbackTask.
            default: {
                String message = "Failed: " + ((SftpException) this.second).getMessage();
                ((SFTPDialogFragment) this.first).showErrorMessage(message);
            }
        }
    }
}
