package app.storage;

import java.util.ArrayList;

import y1.l0_2;

public final class StorageRowMapper implements pe.l_2 {
    public final l0_2 query;

    public StorageRowMapper(l0_2 sqLiteQuery) {
        this.query = sqLiteQuery;
    }

    /**
     * Binds the query's arguments before stepping, and reads columns in SELECT order: id, title,
     * parent, uri, type, `last-modified`, size, totalSize. The statement is closed even if reading
     * throws.
     */
    @Override // pe.l_2
    public Object h(Object obj) {
        i2.c_2 statement = ((i2.a_2) obj).N0(this.query.a);
        this.query.b.h(statement);
        try {
            ArrayList list = new ArrayList();
            while(statement.H0()) {
                StorageModel model = new StorageModel();
                // The id is cast down to int, so values outside the int range do not survive.
                model.setId((int) statement.getLong(0));
                model.setTitle(statement.isNull(1)
                        ? null
                        : statement.i0(1));
                model.setParent(statement.isNull(2)
                        ? null
                        : statement.i0(2));
                model.setUri(statement.isNull(3)
                        ? null
                        : statement.i0(3));
                model.setType(statement.isNull(4)
                        ? null
                        : statement.i0(4));
                model.setLastModified(statement.getLong(5));
                model.setSize(statement.getLong(6));
                model.totalSize = statement.getLong(7);
                list.add(model);
            }
            return list;
        }
        finally {
            statement.close();
        }
    }
}
