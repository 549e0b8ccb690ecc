/*
 * Function that Room runs on a connection to turn a paging query into StorageModel objects. It
 * prepares the query's SQL, applies the query's binding function, and steps through the rows,
 * reading each column by position.
 */
package app.storage;

import java.util.ArrayList;

import androidx.room.RoomRawQuery;

public final class StorageRowMapper implements kotlin.jvm.functions.Function1 {
    public final RoomRawQuery query;

    public StorageRowMapper(RoomRawQuery sqLiteQuery) {
        this.query = sqLiteQuery;
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare(this.query.getSql());
        // Binding must happen before the first step, because SQLite reads unbound placeholders as
        // NULL.
        this.query.getBindingFunction().invoke(statement);
        try {
            ArrayList list = new ArrayList();
            while(statement.step()) {
                StorageModel model = new StorageModel();
                // Column positions follow the SELECT lists in StorageDaoImpl: id, title, parent,
                // uri, type, last-modified, size, totalSize. Reordering those queries breaks this
                // mapping.
                model.setId((int) statement.getLong(0));
                model.setTitle(statement.isNull(1)
                        ? null
                        : statement.getText(1));
                model.setParent(statement.isNull(2)
                        ? null
                        : statement.getText(2));
                model.setUri(statement.isNull(3)
                        ? null
                        : statement.getText(3));
                model.setType(statement.isNull(4)
                        ? null
                        : statement.getText(4));
                // The numeric columns are read without a null check, unlike the text columns
                // above.
                model.setLastModified(statement.getLong(5));
                model.setSize(statement.getLong(6));
                model.totalSize = statement.getLong(7);
                list.add(model);
            }
            return list;
        }
        finally {
            // The finally block closes the statement even if a getter throws partway through a
            // row.
            statement.close();
        }
    }
}
