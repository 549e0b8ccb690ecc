/*
 * Comparator with three orderings chosen by type: OrderItem type text ignoring case, FileItem
 * newest first, or File name in reverse case-sensitive order.
 */
package filetasks;

import java.io.File;
import java.util.Comparator;

import data.items.OrderItem;
import storage.FileItem;

public final class SwitchComparator implements Comparator {
    public final int type;

    public SwitchComparator(final int type) {
        this.type = type;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        switch (this.type) {
            case 0:
                return ((OrderItem)first).type.compareToIgnoreCase(((OrderItem)second).type);
            case 1:
                // Arguments are swapped to sort descending: times 100 and 200 give
                // Long.compare(200, 100) = 1, so the newer item comes first.
                return Long.compare(((FileItem)second).getLastModified(), ((FileItem)first).getLastModified());
            default:
                return ((File)second).getName().compareTo(((File)first).getName());
        }
    }
}
