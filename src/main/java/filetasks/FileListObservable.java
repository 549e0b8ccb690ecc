/*
 * Listener registry whose listeners receive a loaded file list, as a raw ArrayList, through
 * onFilesLoaded.
 */
package filetasks;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class FileListObservable extends ListenerNotifier<FileListObservable.FileListListener>
{
    public interface FileListListener extends ListenerNotifier.Listener
    {
        void onFilesLoaded(ArrayList items);
    }
}
