/*
 * Hands one success flag to every FontsListener registered on a FontRepository. FontSyncTask posts
 * it to the main executor, so listeners run on that executor's thread.
 */
package org.eu.thedoc.fonts.utils;

import java.util.Collections;

public final class FontListenersNotifier implements Runnable {

    public final FontRepository owner;
    public final boolean success;

    public FontListenersNotifier(FontRepository owner, boolean success) {
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        for (FontRepository.FontsListener listener : Collections.unmodifiableSet(owner.listeners)) {
            listener.onFontsUpdated(success);
        }
    }
}
