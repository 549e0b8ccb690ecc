/*
 * Sort choices for notes. Each pairs a stored id string with a notemodel column used for ordering
 * and a label resource. The id is what gets saved and later resolved back to a column, and the
 * label list follows declaration order.
 */
package app.sortnotes;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.eu.thedoc.valbenex.R;

public enum NoteSortKey {
    DATE("0", "notemodel.date", R.string.notes_sort_date),
    NAME("1", "notemodel.title", R.string.notes_sort_name),
    WORD_COUNT("2", "notemodel.wordcount", R.string.notes_sort_count),
    LAST_MODIFIED("3", "notemodel.modified_date", R.string.notes_sort_modified),
    TIMES_ACCESSED("4", "notemodel.accessed", R.string.notes_sort_accessed),
    FILENAME("5", "notemodel.orig_filename", R.string.notes_sort_filename);

    /**
     * Runs "0" to "5" in declaration order. Note the constructor takes column before resId, unlike
     * the field order here.
     */
    public final String id;
    public final int resId;
    public final String column;

    NoteSortKey(String id, String column, int resId) {
        this.id = id;
        this.resId = resId;
        this.column = column;
    }

    /**
     * Any id that matches no constant falls back to DATE's column. For example, "7" gives
     * "notemodel.date", and so does null, because equals(null) is false.
     */
    public static String findColumnById(String id) {
        for (NoteSortKey option : values()) {
            if (option.id.equals(id)) {
                return option.column;
            }
        }
        return DATE.column;
    }


    /**
     * Labels follow values() order, so index i of the list names values()[i].
     */
    public static List<String> getSortLabels(Context context) {
        return Arrays.stream(values())
                .map(new SortLabelFunction(context,0))
                .toList();
    }
}
