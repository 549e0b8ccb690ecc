package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Select the tags column of all notes, sorted ascending
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class TagsQuery implements Function1 {
    /**
     * Executes the SQL query on the provided database and returns the values of the "tags" column.
     *
     * @param obj The database object on which the query is executed.
     * @return A list of the values of the "tags" column.
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            // There is one entry per note, duplicates included. NULL tags are kept as null and
            // sort before all strings in ascending order.
            String _sql = "SELECT tags FROM notemodel ORDER BY tags ASC";
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(_sql);
            try {
                ArrayList _result = new ArrayList();
                while (_stmt.step()) {
                    // Index 0 is the tags column, the only one selected.
                    _result.add(_stmt.isNull(0) ? null : _stmt.getText(0));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
