/*
 * Orders YamlKeyFrequency items by count, largest first, by passing item2 before item1 to
 * Integer.compare.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Comparator;

public final class DescendingPageComparator implements Comparator<YamlKeyFrequency> {
  public int compare(YamlKeyFrequency item1, YamlKeyFrequency item2) {
    return Integer.compare(item2.count, item1.count);
  }
}
