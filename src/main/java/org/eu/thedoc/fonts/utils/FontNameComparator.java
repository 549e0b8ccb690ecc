package org.eu.thedoc.fonts.utils;

import app.fonts.Font;

import java.util.Comparator;

/**
 * Orders Font objects by name, ignoring case. Arguments that are not Font throw
 * ClassCastException.
 */
public final class FontNameComparator implements Comparator {

    @Override
    public final int compare(Object objectA, Object objectB) {
        Font empA = (Font) objectA;
        Font empB = (Font) objectB;
        return empA.getName()
                .compareToIgnoreCase(empB.getName());
    }
}
