package app.notes2;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * Registry of listeners that are told when an index changes.
 */
public final class IndexPresenter extends ListenerRegistry<IndexPresenter.IndexListener> {

    public interface IndexListener extends ListenerNotifier.Listener {
        void onIndexChanged(int index);
    }

}
