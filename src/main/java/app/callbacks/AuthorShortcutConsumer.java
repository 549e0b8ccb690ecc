package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

/**
 * Hands each screen of the note view the hot word "shortcut-author".
 */
public final class AuthorShortcutConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        ((NoteEditFragment.Listener) obj).onHotWordCaptured("shortcut-author");
    }
}
