package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import actions.SqlAction;
import sqlite.SqlDatabase;
import sqlite.SqlStatement;
import sqliteutil.StatementUtil;

/**
 * Select saved searches
 */
@SuppressWarnings("unchecked")
public final class SavedSearchQuery implements SqlAction {
    /**
     * Executes the provided SQL statement on a SqlDatabase object and returns the result as a list of SavedSearchModel objects.
     *
     * @param db The SqlDatabase object on which the SQL statement is executed.
     * @return The result of the SQL statement as a list of SavedSearchModel objects.
     */
    @Override
    public final Object execute(Object db) {
        try {
            // Unlike SavedSearchWithCountQuery, this computes no match count. counter is read from
            // the stored row itself.
            SqlStatement _stmt = ((SqlDatabase) db).query("SELECT * FROM savedsearchmodel ORDER by `order`");
            try {
                // The mapping matches SavedSearchWithCountQuery: query into uid, drawable into
                // iconName, order into position, counter into parentId and sortBoolean into the
                // sort flag.
                int _columnIndexOfName = StatementUtil.columnIndex(_stmt, "name");
                int _columnIndexOfUid = StatementUtil.columnIndex(_stmt, "query");
                int _columnIndexOfIconName = StatementUtil.columnIndex(_stmt, "drawable");
                int _columnIndexOfPosition = StatementUtil.columnIndex(_stmt, "order");
                int _columnIndexOfParentId = StatementUtil.columnIndex(_stmt, "counter");
                int _columnIndexOfSortOrder = StatementUtil.columnIndex(_stmt, "sortOrder");
                int _columnIndexOfSortFlag = StatementUtil.columnIndex(_stmt, "sortBoolean");
                int _columnIndexOfId = StatementUtil.columnIndex(_stmt, "id");
                ArrayList _result = new ArrayList();
                while (_stmt.step()) {
                    SavedSearchModel savedSearchModel = new SavedSearchModel();
                    savedSearchModel.name = _stmt.isNull(_columnIndexOfName) ? null : _stmt.getString(_columnIndexOfName);
                    savedSearchModel.uid = _stmt.isNull(_columnIndexOfUid) ? null : _stmt.getString(_columnIndexOfUid);
                    savedSearchModel.iconName = _stmt.isNull(_columnIndexOfIconName) ? null : _stmt.getString(_columnIndexOfIconName);
                    // position and id are read without a null check. A NULL sortBoolean stays a
                    // null flag.
                    savedSearchModel.position = (int) _stmt.getLong(_columnIndexOfPosition);
                    savedSearchModel.parentId = _stmt.isNull(_columnIndexOfParentId) ? null : _stmt.getString(_columnIndexOfParentId);
                    savedSearchModel.setSortOrder(_stmt.isNull(_columnIndexOfSortOrder) ? null : _stmt.getString(_columnIndexOfSortOrder));
                    savedSearchModel.setSortFlag(_stmt.isNull(_columnIndexOfSortFlag) ? null : Integer.valueOf((int) _stmt.getLong(_columnIndexOfSortFlag)));
                    savedSearchModel.setId((int) _stmt.getLong(_columnIndexOfId));
                    _result.add(savedSearchModel);
                }
                // An empty table gives an empty list.
                return _result;
            } finally {
                _stmt.close();
            }
        } catch (Throwable throwable) {
            // Checked exceptions pass through unwrapped, since execute declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
