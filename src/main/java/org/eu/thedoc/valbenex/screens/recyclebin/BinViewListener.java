/*
 * Holds a BinLayout reference and is given to MediaAdapter as its listener.
 */
package org.eu.thedoc.valbenex.screens.recyclebin;

public final class BinViewListener {
    public final BinLayout layout;

    public BinViewListener(BinLayout layout) {
        this.layout = layout;
    }
}
