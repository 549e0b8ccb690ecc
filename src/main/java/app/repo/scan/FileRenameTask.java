/*
 * Holds the Context and the RenameCallback listeners that NoteRenameTask uses, with the inherited
 * mainExecutor, to report a rename's error or completion.
 */
package app.repo.scan;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class FileRenameTask extends ListenerRegistry<FileRenameTask.RenameCallback> {
    public final Context context;

    public FileRenameTask(Context context) {
        this.context = context;
    }

    public interface RenameCallback {
        void showError(String msg);

        void onDone();
    }
}
