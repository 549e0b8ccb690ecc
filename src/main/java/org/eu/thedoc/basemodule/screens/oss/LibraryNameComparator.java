/*
 * Orders libraries by name ignoring case, so "okhttp" sorts before "Retrofit".
 */
package org.eu.thedoc.basemodule.screens.oss;

import java.util.Comparator;

public final class LibraryNameComparator implements Comparator<LibraryInfo> {
    @Override
    public int compare(LibraryInfo o1, LibraryInfo o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
