package app.crypto;

import app.notes.HtmlConverterPresenter;
import net.dankito.readability4j.Article;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.Note;

/**
 * Uses the same kind dispatch as BackgroundTask. Kind 0 reports a processed OpenPGP file, kind 1
 * delivers a fetched page's converted HTML.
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
                var manager = (OpenPgpManager) owner;
                var note = (Note) payload;
                var requestCode = (String) extra;
                for (OpenPgpManager.OpenPgpListener it : Collections.unmodifiableSet(manager.listeners)) {
                    it.onFileProcessed(note, requestCode);
                }
                break;
            }
            case 1: {
                var listener = (HtmlConverterPresenter.ConvertListener) owner;
                var article = (Article) payload;
                var currentContent = (String) extra;
                // The page's title is passed together with the content captured when this task was
                // built.
                listener.onConverted(article.getTitle(), currentContent);
                break;
            }
            // Kinds other than 0 and 1 were a document importer's merged lambda (as in
            // BackgroundTask); nothing in the app builds one.
            default:
                break;
        }
    }
}
