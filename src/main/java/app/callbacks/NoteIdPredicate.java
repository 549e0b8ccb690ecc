package app.callbacks;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

import java.util.function.Predicate;

/**
 * Matches a KeyModel whose version equals noteKey and whose rank equals folderKey; any other type
 * fails the cast.
 */
public final class NoteIdPredicate implements Predicate {
    public final int noteKey;
    public final int folderKey;

    public NoteIdPredicate(int noteKey, int folderKey) {
        this.noteKey = noteKey;
        this.folderKey = folderKey;
    }

    @Override
    public final boolean test(Object it) {
        KeyModel key = (KeyModel) it;
        return  key.version == noteKey &&
                key.rank == folderKey;
    }
}
