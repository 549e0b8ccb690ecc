package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Maps every row of the caller's query to a LogEntryModel.
 */
public final class LogEntryListQuery implements pe.l_2 {
    public final y1.l0_2 query;

    public LogEntryListQuery(y1.l0_2 query) {
        this.query = query;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.a_2 connection = (i2.a_2) obj;
        y1.l0_2 query = this.query;
        i2.c_2 statement = connection.N0(query.a);
        query.b.h(statement);
        try {
            int timestampIndex = af.d_2.d(statement, "timestamp");
            int messageIndex = af.d_2.d(statement, "message");
            int idIndex = af.d_2.d(statement, "id");
            ArrayList arrayList = new ArrayList();
            // No rows gives an empty list. A null message stays null, and id is narrowed to int.
            while (statement.H0()) {
                LogEntryModel logEntry = new LogEntryModel();
                logEntry.timestamp = statement.getLong(timestampIndex);
                logEntry.message = statement.isNull(messageIndex) ? null : statement.i0(messageIndex);
                logEntry.setId((int) statement.getLong(idIndex));
                arrayList.add(logEntry);
            }
            return arrayList;
        } finally {
            // Runs even when reading a row throws.
            statement.close();
        }
    }
}
