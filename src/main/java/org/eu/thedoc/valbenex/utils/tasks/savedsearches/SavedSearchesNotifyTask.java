/*
 * Runnable that calls onSearchesLoaded on each listener of a SavedSearchesFileManager;
 * SavedSearchesLoadTask hands it to the manager's main executor once the dao rows have been
 * replaced.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Set;

public final class SavedSearchesNotifyTask implements Runnable{
    public final SavedSearchesFileManager manager;

    public SavedSearchesNotifyTask(@NonNull SavedSearchesFileManager manager) {

        this.manager =  manager;
    }

    @Override
    public final void run() {
        Set<SavedSearchesFileManager.FileManagerListener> listeners = Collections.unmodifiableSet(manager.listeners);
        for (SavedSearchesFileManager.FileManagerListener listener : listeners) {
            listener.onSearchesLoaded();
        }
    }
}
