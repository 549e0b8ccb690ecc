package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class FtsPageQuery implements pe.l_2 {
    public final int offset;

    public FtsPageQuery(int i) {
        this.offset = i;
    }

    @Override
    public final Object h(Object object) {
        try {
            int offset = this.offset;
            i2.a_2 connection = (i2.a_2) object;
            // Ordering by docid gives successive offsets a stable order. Each page holds at most
            // 1500 rows, so offset 3000 yields rows 3001 to 4500.
            i2.c_2 statement = connection.N0("SELECT modified_date, relative_filename FROM notemodel_fts ORDER BY docid LIMIT ? OFFSET ?");
            try {
                statement.k(1, 1500);
                statement.k(2, offset);
                ArrayList arrayList = new ArrayList();
                while (statement.H0()) {
                    // Column 0 (modified_date) goes into second and column 1 (relative_filename)
                    // into first.
                    StringPair pair = new StringPair();
                    if (statement.isNull(0)) {
                        pair.second = null;
                    } else {
                        pair.second = statement.i0(0);
                    }
                    if (statement.isNull(1)) {
                        pair.first = null;
                    } else {
                        pair.first = statement.i0(1);
                    }
                    arrayList.add(pair);
                }
                return arrayList;
            } finally {
                // Closes the statement even when reading fails.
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
