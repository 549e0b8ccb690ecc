/*
 * Turns a sort order into its display label by looking up its string resource.
 */
package ui.listeners;

import android.content.Context;

import java.util.function.Function;

public final class SortLabelMapper implements Function<SortOrder, String> {
    public final Context context;

    public SortLabelMapper(Context context) {
        this.context = context;
    }

    @Override
    public String apply(SortOrder sortOrder) {
        return context.getString(sortOrder.resId);
    }
}
