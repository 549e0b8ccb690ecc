/*
 * Runs one of three deferred actions chosen by kind, each casting target and arg to the types that
 * action needs. Kind 0 appends a line of text to a note editor, kind 1 passes an exception's
 * string to a conversion listener, and any other kind gives the new name to every registered theme
 * listener. A target or arg of the wrong type for its kind throws ClassCastException when run.
 */
package app.callbacks;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

import app.notes.HtmlConverterPresenter;
import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;
import themes.ThemeRenamePresenter;

public final class ActionTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Serializable arg;

    public ActionTask(Object target, Serializable arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    NoteEditFragment fragment = (NoteEditFragment) this.target;
                    String text = (String) this.arg;
                    // Adds a newline only when the text does not already end with one, so the
                    // appended text starts its own line; empty text also gets a leading newline.
                    if (fragment.editor.getText() != null && !fragment.editor.getText().toString().endsWith("\n")) {
                        fragment.editor.getText().append("\n");
                    }
                    fragment.editor.getText().append(text).append("\n");
                    return;
                }
            case 1:
                ((HtmlConverterPresenter.ConvertListener) this.target).onMessage(((Exception) this.arg).toString());
                return;
            // Any kind other than 0 or 1 lands here, so the target must be a ThemeRenamePresenter.
            default:
                {
                    ListenerRegistry presenter = (ThemeRenamePresenter) this.target;
                    String name = (String) this.arg;
                    // Each listener receives the same name, in the set's iteration order.
                    for (Iterator iterator = Collections.unmodifiableSet(presenter.listeners).iterator(); iterator.hasNext();) {
                        ThemeRenamePresenter.Listener listener = (ThemeRenamePresenter.Listener) iterator.next();
                        listener.onThemeChanged(name);
                    }
                    return;
                }
        }
    }
}
