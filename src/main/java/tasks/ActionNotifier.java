/*
 * Holds listeners told by onUpdated after a change succeeds, such as a Dropbox delete in
 * FolderOrImportTask.
 */
package tasks;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Notifies about Actions
 */
public final class ActionNotifier extends ListenerNotifier<ActionNotifier.ActionListener> {

    public interface ActionListener extends ListenerNotifier.Listener {
        void onUpdated();
    }
}
