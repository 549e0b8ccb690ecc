/*
 * Registry of ItemListener objects; MultiModeTask mode 0 calls each one's onItemAction with a
 * document file and name.
 */
package org.eu.thedoc.bibtex.utils;

import androidx.documentfile.provider.DocumentFile;
import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ItemListenerHost extends ListenerNotifier<ItemListenerHost.ItemListener> {
    public interface ItemListener extends Listener {
        void onItemAction(DocumentFile documentFile, String name);
    }
}
