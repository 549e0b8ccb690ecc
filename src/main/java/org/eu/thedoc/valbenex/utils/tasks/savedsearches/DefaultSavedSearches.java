package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SavedSearchModel;

public final class DefaultSavedSearches {
    /**
     * A fixed-size list of shared instances. Two entries pass 4 as the third argument.
     * withLocalizedNames reads entity.type as a string resource id.
     */
    public static final List<SavedSearchModel> defaults = Arrays.asList(
            new SavedSearchModel(1, R.string.default_saved_search_all_notes, 1, "md OR org OR txt", "miro note"),
            new SavedSearchModel(2, R.string.default_saved_search_audio_notes, 2, "type:audio", "miro mic none"),
            new SavedSearchModel(3, R.string.default_saved_search_drawing_notes, 3, "type:drawing", "miro brush"),
            new SavedSearchModel(4, R.string.default_saved_search_task_notes, 4, "type:task", "miro task alt"),
            new SavedSearchModel(5, R.string.default_saved_search_log_notes, 4, "type:log", "miro list"),
            new SavedSearchModel(6, R.string.default_saved_search_encrypted_notes, 5, "encrypted:1", "miro lock"),
            new SavedSearchModel(7, R.string.default_saved_search_encrypted_notes_gpg, 6, ".gpg", "miro lock"),
            new SavedSearchModel(8, R.string.default_saved_search_bookmarked_notes, 7, "bookmark:1", "miro star"),
            new SavedSearchModel(9, R.string.default_saved_search_untagged_notes, 8, "tags:none", "miro label")

    );

    /**
     * The returned list holds the same objects as defaults, not copies. Each call overwrites their
     * names with the context's strings.
     */
    @NonNull
    public static ArrayList withLocalizedNames(@NonNull Context context) {

        ArrayList<SavedSearchModel> localized = new ArrayList<>();
        for (SavedSearchModel entity : defaults) {
            // Writes the name onto the shared static entry, so defaults is changed as well.
            entity.name = context.getString(entity.type);
            localized.add(entity);
        }

        return localized;
    }
}
