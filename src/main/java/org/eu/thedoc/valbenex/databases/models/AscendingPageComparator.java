/*
 * Orders YamlKeyFrequency items by count, smallest first; Integer.compare avoids the overflow a
 * subtraction could hit on extreme counts.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Comparator;

public final class AscendingPageComparator implements Comparator<YamlKeyFrequency> {
  public int compare(YamlKeyFrequency item1, YamlKeyFrequency item2) {
    return Integer.compare(item1.count, item2.count);
  }
}
