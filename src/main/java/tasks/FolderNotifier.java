/*
 * Carries listeners that receive the metadata of a newly created Dropbox folder, as sent by
 * ActionTask action 0 through ListenerNotifyTask.
 */
package tasks;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import com.dropbox.core.v2.files.FolderMetadata;

public final class FolderNotifier extends ListenerNotifier<FolderNotifier.FolderListener> {

    public interface FolderListener extends ListenerNotifier.Listener {
        void onFolderCreated(FolderMetadata folderEntry);
    }
}
