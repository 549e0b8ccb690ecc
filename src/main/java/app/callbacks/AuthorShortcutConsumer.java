package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteContract;

/**
 * Sets each note view's sort order to "shortcut-author".
 */
public final class AuthorShortcutConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((NoteContract.NoteView) obj).setSortOrder("shortcut-author");
    }
}
