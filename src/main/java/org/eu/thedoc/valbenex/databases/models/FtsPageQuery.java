/*
 * Reads one fixed-size page of the notemodel_fts table as string pairs, as a callback run on a
 * SQLiteConnection. The offset is fixed when the object is constructed. Each invoke prepares the
 * query, binds the page size and the offset, collects one pair per row, and closes the statement
 * even when a step throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class FtsPageQuery implements kotlin.jvm.functions.Function1 {
    public final int offset;

    public FtsPageQuery(int i) {
        this.offset = i;
    }

    @Override
    public final Object invoke(Object object) {
        try {
            int offset = this.offset;
            androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) object;
            androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT modified_date, relative_filename FROM notemodel_fts ORDER BY docid LIMIT ? OFFSET ?");
            try {
                // The page size is fixed at 1500, so offset 3000 returns rows 3001 to 4500 in
                // docid order.
                statement.bindLong(1, 1500);
                statement.bindLong(2, offset);
                ArrayList arrayList = new ArrayList();
                while (statement.step()) {
                    StringPair pair = new StringPair();
                    // modified_date goes into second and relative_filename into first, and a NULL
                    // column leaves that side null.
                    if (statement.isNull(0)) {
                        pair.second = null;
                    } else {
                        pair.second = statement.getText(0);
                    }
                    if (statement.isNull(1)) {
                        pair.first = null;
                    } else {
                        pair.first = statement.getText(1);
                    }
                    arrayList.add(pair);
                }
                return arrayList;
            } finally {
                statement.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions of close() without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
