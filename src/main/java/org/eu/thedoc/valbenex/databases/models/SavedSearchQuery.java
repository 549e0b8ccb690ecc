/*
 * Loads every saved search, ordered by the order column, into SortableItemModel objects through
 * the connection given to invoke, and closes the statement before returning. It reads the stored
 * counter column as is. SavedSearchWithCountQuery instead computes that count from the full-text
 * table.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;

/**
 * Select saved searches
 */
@SuppressWarnings("unchecked")
public final class SavedSearchQuery implements Function1 {
    /**
     * Executes the provided SQL statement on a SQLiteConnection object and returns the result as a list of SavedSearchModel objects.
     *
     * @param db The SQLiteConnection object on which the SQL statement is executed.
     * @return The result of the SQL statement as a list of SavedSearchModel objects.
     */
    @Override
    public final Object invoke(Object db) {
        try {
            // order is an SQL keyword, so it needs backquotes. Rows that tie on order come back in
            // no set sequence.
            SQLiteStatement _stmt = ((SQLiteConnection) db).prepare("SELECT * FROM savedsearchmodel ORDER by `order`");
            try {
                int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                // Model fields do not follow the table's names: query fills uid, drawable fills
                // iconName, order fills position and counter fills parentId.
                int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "query");
                int _columnIndexOfIconName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
                int _columnIndexOfPosition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
                int _columnIndexOfParentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "counter");
                int _columnIndexOfSortOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortOrder");
                // sortBoolean is an integer column, kept nullable as an Integer sort flag.
                int _columnIndexOfSortFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sortBoolean");
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                ArrayList _result = new ArrayList();
                // No rows gives an empty list, never null.
                while (_stmt.step()) {
                    SortableItemModel savedSearchModel = new SortableItemModel();
                    savedSearchModel.name = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getText(_columnIndexOfName);
                    savedSearchModel.uid = _stmt.isNull(_columnIndexOfUid) ? null : _stmt.getText(_columnIndexOfUid);
                    savedSearchModel.iconName = _stmt.isNull(_columnIndexOfIconName) ? null : _stmt.getText(_columnIndexOfIconName);
                    // position is read as a long and narrowed to int, while counter below is read
                    // as text.
                    savedSearchModel.position = (int) _stmt.getLong(_columnIndexOfPosition);
                    savedSearchModel.parentId = _stmt.isNull(_columnIndexOfParentId) ? null : _stmt.getText(_columnIndexOfParentId);
                    savedSearchModel.setSortOrder(_stmt.isNull(_columnIndexOfSortOrder) ? null : _stmt.getText(_columnIndexOfSortOrder));
                    // A NULL sortBoolean stays null; otherwise a stored 1, for example, becomes
                    // Integer 1.
                    savedSearchModel.setSortFlag(_stmt.isNull(_columnIndexOfSortFlag) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfSortFlag)));
                    savedSearchModel.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(savedSearchModel);
                }
                return _result;
            } finally {
                // The finally block closes the statement on normal return and on failure alike.
                _stmt.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable escape unchanged, and because T is inferred
        // unchecked, invoke needs no throws clause for it.
        throw (T) thrown;
    }
}
