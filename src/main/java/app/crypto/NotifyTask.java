/*
 * Runnables that deliver one result to every listener of a ListenerRegistry subclass, picking the
 * subclass and payload type by kind.
 */
package app.crypto;

import app.notes.PdfShareExporter;
import recyclebin.RecycleBinLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class NotifyTask implements Runnable {
    public final int kind;
    /**
     * Declared as the common registry type and cast to EncryptionHelper, PdfShareExporter or
     * RecycleBinLoader according to kind.
     */
    public final ListenerRegistry owner;
    public final Serializable payload;

    /**
     * Argument order is owner, payload, then kind, unlike ListenerTask, which takes kind first.
     */
    public NotifyTask(ListenerRegistry owner, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var helper = (EncryptionHelper) owner;
                var exception = (Exception) payload;
                for (final EncryptionHelper.SaltListener it : Collections.unmodifiableSet(helper.listeners)) {
                    // Listeners receive the exception's toString text as a message.
                    it.onMessage(exception.toString());
                }
                break;
            }
            case 1: {
                var exporter = (PdfShareExporter) owner;
                var file = (File) payload;
                for (final PdfShareExporter.ExportCallback it : Collections.unmodifiableSet(exporter.listeners)) {
                    it.onFileReady(file);
                }
                break;
            }
            // Any kind other than 0 and 1 is treated as a recycle bin load, so owner must be a
            // RecycleBinLoader and payload a list.
            default: {
                var loader = (RecycleBinLoader) owner;
                var items = (ArrayList) payload;
                for (final RecycleBinLoader.Callback it : Collections.unmodifiableSet(loader.listeners)) {
                    it.onItemsLoaded(items);
                }
                break;
            }
        }
    }
}
