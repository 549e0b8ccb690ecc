/*
 * Reads every yamlattributemodel row, sorted by name, into YamlAttributeModel objects using the
 * connection passed to invoke. The statement is closed before returning, and failures are rethrown
 * unchanged.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Select yamlAttribute sorted by name
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class YamlAttributeByNameQuery implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        try {
            // Rows with a NULL name sort first, since SQLite orders NULL before any text in
            // ascending order.
            String _sql = "SELECT * FROM yamlattributemodel ORDER by name";
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(_sql);
            try {
                // Column names and model fields differ: name fills key, secretCode fills value,
                // yamlCodedTitle fills description and drawable fills icon.
                int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secretCode");
                int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yamlCodedTitle");
                int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                ArrayList _result = new ArrayList();
                // An empty table gives an empty list.
                while (_stmt.step()) {
                    YamlAttributeModel yamlAttributeModel = new YamlAttributeModel();
                    // Each text column keeps SQL NULL as Java null.
                    yamlAttributeModel.key = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.getText(_columnIndexOfKey);
                    yamlAttributeModel.value = _stmt.isNull(_columnIndexOfValue) ? null : _stmt.getText(_columnIndexOfValue);
                    yamlAttributeModel.description = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                    yamlAttributeModel.icon = _stmt.isNull(_columnIndexOfIcon) ? null : _stmt.getText(_columnIndexOfIcon);
                    // The id is narrowed from long to int.
                    yamlAttributeModel.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(yamlAttributeModel);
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
        // Because the cast is erased it cannot fail, so the original throwable leaves invoke
        // unchanged, and T's unchecked inference spares invoke a throws clause.
        throw (T) thrown;
    }
}
