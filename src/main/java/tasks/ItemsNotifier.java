/*
 * Holds listeners that receive a loaded list of OrderItem entries, as sent by FolderListingTask
 * and GenericTask action 0.
 */
package tasks;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Notifies Listener on completions
 */
public final class ItemsNotifier extends ListenerNotifier<ItemsNotifier.ItemsListener> {

    public interface ItemsListener extends ListenerNotifier.Listener {
        void onItemsLoaded(ArrayList orderLists);
    }
}
