package app.presenter;

import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

/**
 * Passes the key's name to each ShortcutView, and its boolean result is dropped.
 */
public final class ModelConsumer implements Consumer {


    public final KeyModel model;

    public ModelConsumer(KeyModel model) {
        this.model = model;
    }

    @Override
    public final void accept(Object obj) {
        ((KeyShortcutPresenter.ShortcutView) obj).isValidName(this.model.name);
    }
}
