package ui.listeners;

import org.eu.thedoc.valbenex.R;

/**
 * Four sort choices, each with a numeric id and a label string resource.
 */
public enum SortOrder {
    LABEL_ASC(0, R.string.action_sort_asc),
    LABEL_DESC(1, R.string.action_sort_desc),
    CREATION_TIME(2, R.string.action_sort_time),
    CREATION_TIME_DESC(3, R.string.action_sort_time_desc);
    /**
     * The id values 0 to 3 run in the same order as the declarations.
     */
    public final int id;
    public final int resId;

    SortOrder(int id, int resId) {
        this.id = id;
        this.resId = resId;
    }
}
