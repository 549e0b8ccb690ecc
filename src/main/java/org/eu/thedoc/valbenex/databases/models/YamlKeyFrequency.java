/*
 * Holds a key with its display label and count, and picks one of four shared comparators from a
 * sort option string; equality and hashing use only the key.
 */
package org.eu.thedoc.valbenex.databases.models;

import android.content.Context;

import java.util.Comparator;
import java.util.Objects;

import org.eu.thedoc.valbenex.R;

public final class YamlKeyFrequency {

    public static final TitleComparator defaultOrder = new TitleComparator();
    public static final ReverseTitleComparator descOrder = new ReverseTitleComparator();
    public static final AscendingPageComparator freqAsc = new AscendingPageComparator();
    public static final DescendingPageComparator freqDesc = new DescendingPageComparator();
    public String key;
    public String label;
    public int count;
    public static Comparator<YamlKeyFrequency> comparatorFor(Context context, String sort) {
        // The sort string is compared against localized resource strings; any unmatched value,
        // including null, falls back to defaultOrder.
        if (context.getString(R.string.action_sort_desc).equals(sort))
            return descOrder;
        else if (context.getString(R.string.action_yaml_sort_freq_asc).equals(sort))
            return freqAsc;
        else if (context.getString(R.string.action_yaml_sort_freq_desc).equals(sort))
            return freqDesc;
        else
            return defaultOrder;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        YamlKeyFrequency that = (YamlKeyFrequency) o;
        // Because only key is compared, two entries for the same key with different counts are
        // equal, and a HashSet keeps just one of them.
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
