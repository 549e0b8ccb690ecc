/*
 * Loads saved searches in order, like SavedSearchQuery, but replaces the stored counter with a
 * live count of full-text matches for each search's query text. A correlated subquery computes
 * that count row by row. Columns are read by position, so the SELECT list order must match the
 * reads below.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Select saved search with count column
 *
 * @noinspection ALL
 */
@SuppressWarnings("unchecked")
public final class SavedSearchWithCountQuery implements Function1 {
    /**
     * Executes the SQL statement and returns the result.
     *
     * @param db The database to execute the query.
     * @return The result of the query.
     */
    @Override
    public final Object invoke(Object db) {
        try {
            // For each savedsearchmodel row t1, the subquery counts the notemodel_fts rows that
            // match t1's query string. The empty strings concatenated on each side leave that text
            // unchanged.
            String _sql = "SELECT id,`query`, `drawable`, `order`, name, sortBoolean, sortOrder, (SELECT COUNT(docid) FROM notemodel_fts\nWHERE notemodel_fts MATCH '' || t1.`query` || '') as `counter` FROM savedsearchmodel AS t1 ORDER by `order`\n";
            SQLiteStatement _stmt = ((SQLiteConnection) db).prepare(_sql);
            try {
                ArrayList _result = new ArrayList();
                while (_stmt.step()) {
                    SortableItemModel savedSearchModel = new SortableItemModel();
                    // Positions follow the SELECT list: 0 id, 1 query, 2 drawable, 3 order, 4
                    // name, 5 sortBoolean, 6 sortOrder, 7 counter. Reordering that list without
                    // changing these reads shifts every field.
                    savedSearchModel.setId((int) _stmt.getLong(0));
                    savedSearchModel.uid = _stmt.isNull(1) ? null : _stmt.getText(1);
                    savedSearchModel.iconName = _stmt.isNull(2) ? null : _stmt.getText(2);
                    savedSearchModel.position = (int) _stmt.getLong(3);
                    savedSearchModel.name = _stmt.isNull(4) ? null : _stmt.getText(4);
                    savedSearchModel.setSortFlag(_stmt.isNull(5) ? null : Integer.valueOf((int) _stmt.getLong(5)));
                    savedSearchModel.setSortOrder(_stmt.isNull(6) ? null : _stmt.getText(6));
                    // The count is an integer but is read as text into parentId, so 3 matches
                    // becomes "3".
                    savedSearchModel.parentId = _stmt.isNull(7) ? null : _stmt.getText(7);
                    _result.add(savedSearchModel);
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
        // The cast is erased, so the caught throwable propagates as it was, with no throws clause
        // needed on invoke.
        throw (T) thrown;
    }
}
