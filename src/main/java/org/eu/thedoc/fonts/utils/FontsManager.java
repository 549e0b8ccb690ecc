/*
 * Carries the context and the listener set for single font downloads. FontDownloadTask saves into
 * this context's cache directory and calls onFontDownloaded on each listener with the saved file.
 */
package org.eu.thedoc.fonts.utils;

import android.content.Context;

import java.io.File;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class FontsManager extends
        ListenerNotifier<FontsManager.FontManagerListener> {

    public interface FontManagerListener extends ListenerNotifier.Listener {
        void onFontsLoaded();

        void onFontDownloaded(File file);
    }

    public final android.content.Context context;

    public FontsManager(android.content.Context context) {
        this.context = context;
    }
}
