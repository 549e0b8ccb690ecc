/*
 * Function object run on a SQLite connection that executes one of two unrelated statements chosen
 * by kind, closing the statement before it returns. The caller must pick kind to match what it
 * expects back: null after the delete, an ArrayList of KeyModel for every other kind. Any failure,
 * checked or unchecked, propagates unchanged instead of being wrapped.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

/**
 * kind 0 clears bibtexmodel; any other kind reads every keymodel row into KeyModel objects.
 */
public final class BibTexModelQuery
        implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public BibTexModelQuery(final int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        try {
            final androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) o;
            switch (kind) {
                case 0: {
                    final String str = ("DELETE FROM bibtexmodel");
                    final androidx.sqlite.SQLiteStatement query = connection.prepare(str);
                    // The statement is closed on failure before rethrowing and again on the
                    // success path below, so exactly one close runs either way.
                    try {
                        query.step();
                    } catch (Throwable th3) {
                        query.close();
                        throw th3;
                    }
                    query.close();
                    return null;
                }
                default: {
                    final String str = ("SELECT * FROM keymodel ORDER BY name ASC");
                    final androidx.sqlite.SQLiteStatement query = connection.prepare(str);
                    try {
                        // Column positions are looked up by name once before the loop; a missing
                        // column throws, and the finally block still closes the statement.
                        final int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(query, "name");
                        final int metaStateIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(query, "mMetaState");
                        final int keyCodeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(query, "mKeycode");
                        final int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(query, "id");
                        final ArrayList<Object> list = new ArrayList<>();
                        while (query.step()) {
                            final KeyModel noteKey = new KeyModel();
                            String name;
                            // A NULL name stays null rather than becoming empty text.
                            if (query.isNull(nameIndex)) {
                                name = null;
                            } else {
                                name = query.getText(nameIndex);
                            }
                            noteKey.name = name;
                            // rank is read from mMetaState and version from mKeycode; these longs,
                            // like the id below, are cast to int, dropping any high bits.
                            noteKey.rank = (int) query.getLong(metaStateIndex);
                            noteKey.version = (int) query.getLong(keyCodeIndex);
                            final int n = (int) query.getLong(idIndex);
                            noteKey.setId(n);
                            list.add(noteKey);
                        }
                        return list;
                    } finally {
                        query.close();
                    }
                }
            }
        } catch (Throwable throwable) {
            // The helper always throws, so this throw never runs; it only tells the compiler the
            // branch ends here.
            throw rethrowUnchecked(throwable);
        }
    }

    // Lets checked exceptions from closing the statement pass through unwrapped.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
