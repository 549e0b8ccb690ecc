/*
 * Holds a Context and a set of FileManagerListener callbacks through ListenerNotifier;
 * SavedSearchesLoadTask reads its context for file access, and SavedSearchesNotifyTask delivers
 * onSearchesLoaded to its listeners.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class SavedSearchesFileManager extends ListenerNotifier<SavedSearchesFileManager.FileManagerListener> {
    public final Context context;

    public SavedSearchesFileManager(@NonNull Context context) {
        this.context = context;

    }


    public interface FileManagerListener extends ListenerNotifier.Listener {
        void onSearchesLoaded();

        void onFileChanged(File file);
    }

}
