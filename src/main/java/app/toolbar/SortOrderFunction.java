/*
 * Supplies a button's iconSize as the integer sort key, so Comparator.comparingInt orders buttons
 * by ascending iconSize.
 */
package app.toolbar;

import java.util.function.ToIntFunction;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class SortOrderFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((ButtonModel) obj).iconSize;
    }
}
