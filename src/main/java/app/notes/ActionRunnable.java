/*
 * Runs one of two deferred jobs, chosen by kind, with owner and the three arguments cast to that
 * job's types. Kind 0 passes a looked-up note to its result callback, or sends an error message
 * when the note is missing. Every other kind renders a BibTeX entry with a style file and posts
 * the text back through the formatter's main executor.
 */
package app.notes;

import android.content.Context;

import java.io.File;

import app.callbacks.NoteConsumer;
import app.callbacks.NoteTextConsumer;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.bibtex.databases.models.BibTexModel;
import org.eu.thedoc.bibtex.utils.BibliographyFormatter;
import org.eu.thedoc.bibtex.utils.ButtonRefreshTask;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.Note;
import app.markdown.editor.DocumentFiles;

public final class ActionRunnable implements Runnable {

    /**
     * The arguments are untyped and run casts them by kind, so a mismatched kind fails with
     * ClassCastException only when run executes.
     */
    public final ListenerRegistry owner;
    public final Object argument;
    public final Object extra;
    public final Object extraTwo;
    public final int kind;

    public ActionRunnable(ListenerRegistry owner, Object argument, Object extra, Object extraTwo, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.extra = extra;
        this.extraTwo = extraTwo;
    }

    @Override
    public final void run() {
        var kind = this.kind;
        // Only kind 0 has its own case; every other value falls through to the bibliography job.
        switch (kind) {
            case 0:
                NoteFolderPresenter presenter = (NoteFolderPresenter) this.owner;
                Note note = (Note) this.argument;
                NoteConsumer onResult = (NoteConsumer) this.extra;
                NoteTextConsumer onError = (NoteTextConsumer) this.extraTwo;
                // A null note means the lookup found nothing, so the error callback gets the
                // localized not-found message instead.
                if (note != null) {
                    presenter.getClass();
                    onResult.accept(note);
                } else {
                    onError.accept(presenter.context.getString(R.string.toast_error_note_not_found));
                }
                break;
            default:
                BibliographyFormatter formatter = (BibliographyFormatter) this.owner;
                Context context = (Context) this.argument;
                String styleFile = (String) this.extra;
                BibTexModel entry = (BibTexModel) this.extraTwo;

                formatter.getClass();
                try {
                    // The style file named by extra is read from the .styles folder in the app's
                    // files directory.
                    var stylesFolder = new File(context.getFilesDir(), ".styles");
                    String templateText = DocumentFiles.readFile(new File(stylesFolder, styleFile));
                    String formatted = BibliographyFormatter.formatBibliography(templateText, entry);
                    var task = new ButtonRefreshTask(formatter, formatted, entry, 0);
                    formatter.mainExecutor.execute(task);
                } catch (Exception e) {
                    // Any failure while reading or formatting reaches listeners only as the
                    // exception's text.
                    formatter.notifyListeners(e.toString());
                }
        }
    }
}
