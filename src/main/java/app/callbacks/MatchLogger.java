package app.callbacks;

import timber.log.Timber;

import org.eu.thedoc.valbenex.databases.models.NoteKey;

import java.util.function.Consumer;

/**
 * Logs the name of each matched NoteKey; any other element type throws on the cast.
 */
public final class MatchLogger implements Consumer {
    @Override
    public final void accept(Object it) {
        Timber.i("> Matched: %s", ((NoteKey) it).name);
    }
}
