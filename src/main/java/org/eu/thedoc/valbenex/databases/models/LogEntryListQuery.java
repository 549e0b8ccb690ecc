/*
 * Runs a caller-built raw query on a connection, binding its parameters first, and returns one
 * NoteDraftModel per row in the order the query returns them.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Maps every row of the caller's query to a NoteDraftModel.
 */
public final class LogEntryListQuery implements kotlin.jvm.functions.Function1 {
    public final androidx.room.RoomRawQuery query;

    public LogEntryListQuery(androidx.room.RoomRawQuery query) {
        this.query = query;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
        androidx.room.RoomRawQuery query = this.query;
        androidx.sqlite.SQLiteStatement statement = connection.prepare(query.getSql());
        query.getBindingFunction().invoke(statement);
        try {
            // Columns are found by name, so the query must select timestamp, message and id, or
            // getColumnIndexOrThrow fails before any row is read.
            int timestampIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
            int messageIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "message");
            int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
            ArrayList arrayList = new ArrayList();
            while (statement.step()) {
                NoteDraftModel logEntry = new NoteDraftModel();
                logEntry.timestamp = statement.getLong(timestampIndex);
                // The message column fills the path field; a NULL message gives a null path.
                logEntry.path = statement.isNull(messageIndex) ? null : statement.getText(messageIndex);
                // id is read as a long and narrowed to int.
                logEntry.setId((int) statement.getLong(idIndex));
                arrayList.add(logEntry);
            }
            // A query with no rows gives an empty list, not null; the finally block still closes
            // the statement.
            return arrayList;
        } finally {
            statement.close();
        }
    }
}
