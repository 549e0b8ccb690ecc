/*
 * Builds one instance of each saved-search helper at construction and exposes them as final
 * fields; the refresh manager and file manager receive the given Context, the other three take
 * none.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.content.Context;

import androidx.annotation.NonNull;

public final class SavedSearchesComponents {
    public final SavedSearchesRefreshManager refreshManager;
    public final SavedSearchesRegistry registry;
    public final SavedSearchesObserver observer;
    public final SavedSearchesPlaceholder placeholder;
    public final SavedSearchesFileManager fileManager;

    public SavedSearchesComponents(@NonNull  Context context) {
        refreshManager = new SavedSearchesRefreshManager(context);
        registry = new SavedSearchesRegistry();
        observer = new SavedSearchesObserver();
        placeholder = new SavedSearchesPlaceholder();
        fileManager = new SavedSearchesFileManager(context);
    }
}
