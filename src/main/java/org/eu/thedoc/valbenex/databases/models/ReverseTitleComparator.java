/*
 * Sorts YamlKeyFrequency items by key in descending, case-insensitive order. Comparing "apple"
 * with "Banana" gives a positive result, so Banana sorts first.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Comparator;

public final class ReverseTitleComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((YamlKeyFrequency) obj2).key.compareToIgnoreCase(((YamlKeyFrequency) obj).key);
    }
}
