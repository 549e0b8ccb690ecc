/*
 * Supplies the built-in saved searches as a fixed list of nine SortableItemModel entries, each
 * with a query string and an icon name, and fills in their display names from string resources on
 * request.
 */
package org.eu.thedoc.valbenex.utils.tasks.savedsearches;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

public final class DefaultSavedSearches {
    /**
     * Arrays.asList gives a fixed-size list: entries can be changed in place but not added or
     * removed.
     */
    public static final List<SortableItemModel> defaults = Arrays.asList(
            new SortableItemModel(1, R.string.default_saved_search_all_notes, 1, "md OR org OR txt", "miro note"),
            new SortableItemModel(2, R.string.default_saved_search_audio_notes, 2, "type:audio", "miro mic none"),
            new SortableItemModel(3, R.string.default_saved_search_drawing_notes, 3, "type:drawing", "miro brush"),
            new SortableItemModel(4, R.string.default_saved_search_task_notes, 4, "type:task", "miro task alt"),
            new SortableItemModel(5, R.string.default_saved_search_log_notes, 4, "type:log", "miro list"),
            new SortableItemModel(6, R.string.default_saved_search_encrypted_notes, 5, "encrypted:1", "miro lock"),
            new SortableItemModel(7, R.string.default_saved_search_encrypted_notes_gpg, 6, ".gpg", "miro lock"),
            new SortableItemModel(8, R.string.default_saved_search_bookmarked_notes, 7, "bookmark:1", "miro star"),
            new SortableItemModel(9, R.string.default_saved_search_untagged_notes, 8, "tags:none", "miro label")

    );

    @NonNull
    public static ArrayList withLocalizedNames(@NonNull Context context) {

        ArrayList<SortableItemModel> localized = new ArrayList<>();
        for (SortableItemModel entity : defaults) {
            entity.name = context.getString(entity.type);
            localized.add(entity);
        }

        return localized;
    }
}
