/*
 * Runs one of two deferred actions picked by mode. Mode 0 tells a share-converter listener there
 * is no internet connection. Any other mode tests the SFTP dialog's connection on the thread
 * running this task and posts the result to the main executor as a ToastSuccessRunnable.
 */
package app.notes;

import app.markdown.editor.ThreadPools;
import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.dialog.SFTPDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.ToastSuccessRunnable;
import org.eu.thedoc.valbenex.widgets.intents.ShareHtmlToMarkdownConverterFragment;

public final class NotifyTask implements Runnable {
    public final int mode;
    public final ListenerNotifier.Listener target; // converter listener in mode 0, SFTP dialog otherwise

    public NotifyTask(ListenerNotifier.Listener target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Every mode other than 0 takes the default branch, so the target must then be an
        // SFTPDialogFragment or the cast throws ClassCastException.
        switch (mode) {
            case 0 -> {
                ((ShareHtmlToMarkdownConverterFragment.ConverterListener) target).onMessage("No internet connection");
            }
            default -> {
                // Checks the connection, then reports the result on the main thread
                SFTPDialogFragment fragment = (SFTPDialogFragment) target;
                // The test runs on whatever thread executes this task; only the success flag
                // crosses to the main thread.
                boolean succeeded = fragment.testConnection(fragment.buildSftpConfig());
                ThreadPools.getInstance().mainExecutor.execute(new ToastSuccessRunnable(fragment, succeeded));
            }
        }
    }
}
