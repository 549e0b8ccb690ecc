/*
 * Listener notifier whose listeners are told when an index changes; it adds only the callback
 * type.
 */
package app.notes;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class IndexPresenter extends ListenerNotifier<IndexPresenter.IndexListener> {

    public interface IndexListener extends ListenerNotifier.Listener {
        void onIndexChanged(int index);
    }

}
