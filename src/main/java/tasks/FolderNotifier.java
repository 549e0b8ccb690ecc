package tasks;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

import u4.q_2;

/**
 * Tells registered listeners when a folder has been created.
 */
public final class FolderNotifier extends ListenerNotifier<FolderNotifier.FolderListener> {

    public interface FolderListener extends ListenerNotifier.Listener {
        void onFolderCreated(q_2 folderEntry);
    }
}
