package app.presenter;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.NoteKey;

/**
 * Passes the key's name to each EmojiView, and its boolean result is dropped.
 */
public final class ModelConsumer implements Consumer {


    public final NoteKey model;

    public ModelConsumer(NoteKey model) {
        this.model = model;
    }

    @Override
    public final void accept(Object obj) {
        ((KeyShortcutPresenter.EmojiView) obj).isValidName(this.model.name);
    }
}
