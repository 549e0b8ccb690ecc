/*
 * Reads every yamlattributemodel row into YamlAttributeModel objects ordered by id. It uses the
 * same column-to-field mapping as YamlAttributeByNameQuery, which differs only in sorting by name.
 * The statement is prepared and closed inside one invoke, and any failure leaves unwrapped.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Select yamlAttribute
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class YamlAttributeQuery implements Function1 {
    /**
     * Executes the provided SQL statement on the given database.
     *
     * @param obj the database object
     * @return a list of YamlAttributeModel objects
     */
    @Override
    public final Object invoke(Object obj) {
        try {
            // Rows come back in ascending id order, not in the name order used by
            // YamlAttributeByNameQuery.
            String _sql = "SELECT * FROM yamlattributemodel ORDER by id";
            SQLiteStatement _stmt = ((SQLiteConnection) obj).prepare(_sql);
            try {
                // Indices are looked up by name once. secretCode feeds value, yamlCodedTitle feeds
                // description and drawable feeds icon.
                int _columnIndexOfKey = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int _columnIndexOfValue = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "secretCode");
                int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "yamlCodedTitle");
                int _columnIndexOfIcon = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                ArrayList _result = new ArrayList();
                // step returns false once rows run out, so an empty table gives an empty list.
                while (_stmt.step()) {
                    YamlAttributeModel yamlAttributeModel = new YamlAttributeModel();
                    yamlAttributeModel.key = _stmt.isNull(_columnIndexOfKey) ? null : _stmt.getText(_columnIndexOfKey);
                    yamlAttributeModel.value = _stmt.isNull(_columnIndexOfValue) ? null : _stmt.getText(_columnIndexOfValue);
                    yamlAttributeModel.description = _stmt.isNull(_columnIndexOfDescription) ? null : _stmt.getText(_columnIndexOfDescription);
                    yamlAttributeModel.icon = _stmt.isNull(_columnIndexOfIcon) ? null : _stmt.getText(_columnIndexOfIcon);
                    // The long id is narrowed to int for setId.
                    yamlAttributeModel.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(yamlAttributeModel);
                }
                return _result;
            } finally {
                // Closing in finally releases the statement on success and on any exception.
                _stmt.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the caught throwable through unchanged, and because T is inferred
        // as unchecked, invoke compiles without declaring it.
        throw (T) thrown;
    }
}
