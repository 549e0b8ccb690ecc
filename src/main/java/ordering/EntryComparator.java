/*
 * Orders KeyEntry objects by handing their spec configs to the wrapped ConfigComparator, so sign
 * and ties come from that comparator.
 */
package ordering;

import keyset.model.KeyEntry;
import keyset.model.ServiceConfig;
import keyset.sorting.ConfigSorting;

import java.util.Comparator;

public final class EntryComparator implements Comparator {
    public final ConfigSorting.ConfigComparator comparator;

    public EntryComparator(ConfigSorting.ConfigComparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments that are not KeyEntry throw ClassCastException, and a null entry throws
        // NullPointerException on reading spec.
        KeyEntry keyEntry = (KeyEntry) obj;
        KeyEntry keyEntry2 = (KeyEntry) obj2;
        ServiceConfig firstConfig = keyEntry.spec;
        ServiceConfig secondConfig = keyEntry2.spec;
        return comparator.compare(firstConfig, secondConfig);
    }
}
