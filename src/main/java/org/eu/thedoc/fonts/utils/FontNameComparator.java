/*
 * Orders FontModel items by name, ignoring case, so Abel, lato and Roboto sort in that order;
 * parseFonts uses it.
 */
package org.eu.thedoc.fonts.utils;

import fontdata.FontModel;

import java.util.Comparator;

public final class FontNameComparator implements Comparator {

    @Override
    public final int compare(Object objectA, Object objectB) {
        FontModel empA = (FontModel) objectA;
        FontModel empB = (FontModel) objectB;
        return empA.getName()
                .compareToIgnoreCase(empB.getName());
    }
}
