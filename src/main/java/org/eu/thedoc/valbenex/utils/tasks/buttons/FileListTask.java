/*
 * Notifier for button-list file work: listeners receive onItemsLoaded with the list
 * JsonLoadRunnable parses, or onFileSaved with a path.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.io.File;
import java.util.List;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class FileListTask extends ListenerNotifier<FileListTask.Callbacks> {

    public interface Callbacks extends ListenerNotifier.Listener {
        void onFileSaved(File path);
        void onItemsLoaded(List<ButtonModel> list);
    }

}
