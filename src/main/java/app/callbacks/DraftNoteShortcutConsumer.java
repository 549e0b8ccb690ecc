package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteContract;

/**
 * Sends the draft-note shortcut to the NoteView it is given.
 */
public final class DraftNoteShortcutConsumer implements Consumer {

    @Override
    public void accept(Object input) {
        ((NoteContract.NoteView) input).onShortcut("shortcut-draft-note");
    }
}
