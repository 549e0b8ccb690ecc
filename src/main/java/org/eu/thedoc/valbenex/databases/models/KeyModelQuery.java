/*
 * Reads every keymodel row into a list of KeyModel objects, with no ORDER BY, using the connection
 * passed to invoke. The statement is closed before returning, and any failure is rethrown
 * unwrapped.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Select keyModel
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class KeyModelQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            String _sql = "SELECT * FROM keymodel";
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(_sql);
            try {
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                // mMetaState fills rank and mKeycode fills version, the same mapping
                // KeyModelInsert writes.
                int _columnIndexOfRank = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mMetaState");
                int _columnIndexOfVersion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "mKeycode");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                ArrayList _result = new ArrayList();
                // An empty table yields an empty list.
                while (_stmt.step()) {
                    KeyModel noteKey = new KeyModel();
                    // name keeps SQL NULL as null; rank, version and id are read as longs and
                    // narrowed to int.
                    noteKey.name = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    noteKey.rank = (int) _stmt.getLong(_columnIndexOfRank);
                    noteKey.version = (int) _stmt.getLong(_columnIndexOfVersion);
                    noteKey.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(noteKey);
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
        // The erased cast cannot fail, so the original throwable propagates. T is inferred
        // unchecked at the caller, which lets invoke compile without a throws clause.
        throw (T) thrown;
    }
}
