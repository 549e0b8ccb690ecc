/*
 * Listener registry whose listeners receive a folder path through onFolderChanged.
 */
package filetasks;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class FolderObservable extends ListenerNotifier<FolderObservable.FolderListener>
{
    public interface FolderListener extends Listener {
        void onFolderChanged(String folder);
    }
}
