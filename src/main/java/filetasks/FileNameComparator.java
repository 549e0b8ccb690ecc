/*
 * Orders OrderItem entries by their type field, ignoring case, so "b", "A", "c" sort as "A", "b",
 * "c".
 */
package filetasks;

import java.util.Comparator;

import data.items.OrderItem;

public final class FileNameComparator implements Comparator
{
    @Override
    public final int compare(final Object first, final Object second) {
        final OrderItem firstItem = (OrderItem) first;
        final OrderItem secondItem = (OrderItem) second;
        return firstItem.type.compareToIgnoreCase(secondItem.type);
    }
}
