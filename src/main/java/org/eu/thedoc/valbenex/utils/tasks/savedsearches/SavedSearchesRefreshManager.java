/*
 * Holds a Context and a set of RefreshListener callbacks through ListenerNotifier;
 * SavedSearchesRefreshNotifier walks that set and calls onRefresh on each one.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SavedSearchesRefreshManager extends ListenerNotifier<SavedSearchesRefreshManager.RefreshListener> {
    public final Context context;

    public SavedSearchesRefreshManager(Context context) {

        this.context = context;
    }

    public interface RefreshListener extends ListenerNotifier.Listener {
        void onRefresh();
    }
}
