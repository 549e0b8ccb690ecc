package app.crypto2;

import app.notes2.HtmlConverterPresenter;
import org.eu.thedoc.valbenex.databases.models.Note;
import documents.DocumentItem;
import importer.ImportScreen;
import importer.Importer;
import ui.ImportView;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Uses the same kind dispatch as BackgroundTask. Kind 0 reports a processed OpenPGP file, kind 1
 * delivers converted HTML, and any other kind completes an import.
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public CallbackTask(Object owner, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var o = (OpenPgpManager) owner;
                var p = (Note) payload;
                var e = (String) extra;
                for (OpenPgpManager.OpenPgpListener it : Collections.unmodifiableSet(o.listeners)) {
                    it.onFileProcessed(p, e);
                }
                break;
            }
            case 1: {
                var o = (HtmlConverterPresenter.ConvertListener) owner;
                var currentNote = (Note) payload;
                var currentContent = (String) extra;
                // The note's html is passed together with the content captured when this task was
                // built.
                o.onConverted(currentNote.html, currentContent);
                break;
            }
            // Any kind other than 0 or 1 lands here. The item is shown before the callback is
            // called.
            default: {
                ImportView o = (ImportScreen) owner;
                var result = (DocumentItem) payload;
                var callback = (Importer.ImportCallback) extra;
                o.showItem(result.data.getPath());
                callback.accept(result);
                break;
            }
        }
    }
}
