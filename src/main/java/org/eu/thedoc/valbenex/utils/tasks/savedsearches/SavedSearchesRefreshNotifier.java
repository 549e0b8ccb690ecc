/*
 * Runnable that calls onRefresh on every listener registered with a SavedSearchesRefreshManager.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class SavedSearchesRefreshNotifier implements Runnable {
    public final SavedSearchesRefreshManager manager;

    public SavedSearchesRefreshNotifier(@NonNull SavedSearchesRefreshManager manager) {

        this.manager = manager;
    }


    @Override
    public final void run() {
        // Collections.unmodifiableSet wraps manager.listeners as a read-only view, not a copy, so
        // it blocks changes only through this reference.
        Set<SavedSearchesRefreshManager.RefreshListener> listeners = Collections.unmodifiableSet(manager.listeners);
        for (SavedSearchesRefreshManager.RefreshListener listener : listeners) {
            listener.onRefresh();
        }
    }
}
