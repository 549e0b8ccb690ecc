/*
 * Sorts YamlKeyFrequency items by key in ascending, case-insensitive order, so "apple" comes
 * before "Banana"; a null key on either side throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Comparator;

public final class TitleComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return ((YamlKeyFrequency) obj).key.compareToIgnoreCase(((YamlKeyFrequency) obj2).key);
    }
}
