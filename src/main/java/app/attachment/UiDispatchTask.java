/*
 * Runs one of three jobs chosen by mode. Mode 0 passes a single CopyResult, with its tag, to every
 * listener's onMediaCopied. Mode 1 shows a bin document's text in a dialog. Any other mode clears
 * the stored sync credentials in the preferences named by tag, then queues deleteAll on the
 * DateSyncDao through the SyncContextTask's executor.
 */
package app.attachment;

import timber.log.Timber;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.Executor;

import prefs.PreferenceStore;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.DateSyncDao;
import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncContextTask;

public final class UiDispatchTask implements Runnable {
    public final int mode;
    public final Object target;
    public final String tag;
    public final Object payload;

    /**
     * Always builds a mode 0 task for AttachmentManager listeners.
     */
    public UiDispatchTask(AttachmentManager attachmentManager, AttachmentManager.CopyResult result, String tag) {
        this.mode = 0x0;
        this.target = attachmentManager;
        this.payload = result;
        this.tag = tag;
    }

    /**
     * Mode 1 expects a BinFragment and String text. Other modes above 0 expect a SyncContextTask
     * and a DateSyncDao, with tag naming the preferences. A mismatched target or payload fails
     * with a ClassCastException in run.
     */
    public UiDispatchTask(int mode, Object target, Object payload, String tag) {
        this.mode = mode;
        this.target = target;
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0x0: {
                ListenerRegistry attachmentManager = (AttachmentManager) this.target;
                AttachmentManager.CopyResult result = (AttachmentManager.CopyResult) this.payload;
                Iterator iterator = Collections.unmodifiableSet(attachmentManager.listeners).iterator();
                while (iterator.hasNext()) {
                    ((AttachmentManager.Listener) iterator.next()).onMediaCopied(result, this.tag);
                }
                return;
            }
            case 0x1: {
                BinFragment binFragment = (BinFragment) this.target;
                String text = (String) this.payload;
                DialogLauncher.showTextDialog(binFragment.getParentFragmentManager(),
                                this.tag,
                                "```\n" + text + "\n```");
                return;
            }
            default: {
                SyncContextTask syncContextTask = (SyncContextTask) this.target;
                DateSyncDao model = (DateSyncDao) this.payload;
                // Each credential key is overwritten with an empty string, and the
                // private-certificate flag with false, instead of being removed.
                PreferenceStore prefs = new AppPreferences(syncContextTask.context, this.tag);
                prefs.putString("webdav-username", "");
                prefs.putString("webdav-password", "");
                prefs.putString("webdav-baseUrl", "");
                prefs.putBoolean("webdav-trust-private-cert", Boolean.FALSE);
                prefs.putString("dropbox-credential", "");
                prefs.putString("dropbox-user-id", "");
                prefs.putString("dropbox-parent-folder", "");
                prefs.putString("sftp-host", "");
                prefs.putString("sftp-port", "");
                prefs.putString("sftp-user", "");
                prefs.putString("sftp-pass", "");
                prefs.putString("sftp-key", "");
                prefs.putString("sftp-key-pass", "");
                prefs.putString("sftp-parent-folder", "");
                Timber.i("cleared prefs", new Object[0]);
                Executor executor = syncContextTask.executor;
                // A null model fails here, after the settings are already cleared and before the
                // tags are deleted.
                Objects.requireNonNull(model);
                // deleteAll runs later on the executor; run returns as soon as it is queued.
                executor.execute(model::deleteAll);
                return;
            }
        }
    }
}
