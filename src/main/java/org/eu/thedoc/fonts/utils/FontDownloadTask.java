/*
 * Downloads one font file from a URL into the app's cache directory and reports the result to the
 * FontsManager's listeners. The file is named from fileName plus the font archive extension. On
 * success each listener's onFontDownloaded receives the saved File on the manager's main executor.
 * Any exception instead reaches notifyListeners as its text.
 */
package org.eu.thedoc.fonts.utils;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.DocumentFiles;


import java.io.File;
import java.net.URL;

public final class FontDownloadTask implements Runnable {
    public final FontsManager manager;
    public final String url;
    public final String fileName;

    public FontDownloadTask(FontsManager manager, String url, String fileName) {
        this.manager = manager;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void run() {
        final String url = this.url;
        final String fileName = this.fileName;
        final FontsManager fontsManager = this.manager;
        try {
            URL fontUrl = new URL(url);
            // Example: a fileName of Roboto saves to Roboto plus the FONT extension in the cache
            // directory, so two downloads with the same name target the same path.
            final File font = new File(fontsManager.context.getCacheDir(), fileName + "." + ArchiveFormat.FONT.extension);
            DocumentFiles.downloadToFile(fontUrl, font);
            fontsManager.mainExecutor.execute(() -> {
                for (FontsManager.FontManagerListener listener : java.util.Collections.unmodifiableSet(fontsManager.listeners)) {
                    listener.onFontDownloaded(font);
                }
            });
        } catch (Exception error) {
            // This also catches a malformed URL from new URL, and in that case no listener gets
            // onFontDownloaded.
            fontsManager.notifyListeners(error.toString());
        }
    }
}
