/*
 * ListenerNotifier whose listeners receive onSearchesChanged; it adds no state or methods.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SavedSearchesObserver extends ListenerNotifier<SavedSearchesObserver.ObserverListener> {
    public interface ObserverListener extends ListenerNotifier.Listener {
        void onSearchesChanged();
    }
}
