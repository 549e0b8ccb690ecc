package app.callbacks;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.screens.note.NoteFragment;

/**
 * Forwards the error string to the fragment's onError. The value must be a String or the
 * cast throws.
 */
public final class NoteTextConsumer implements Consumer {
    public final NoteFragment fragment;

    public NoteTextConsumer(NoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        this.fragment.onError((String) obj);
    }
}
