package app.callbacks;

import timber.log.Timber;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

import java.util.function.Consumer;

/**
 * Logs the name of each matched KeyModel; any other element type throws on the cast.
 */
public final class MatchLogger implements Consumer {
    @Override
    public final void accept(Object it) {
        Timber.i("> Matched: %s", ((KeyModel) it).name);
    }
}
