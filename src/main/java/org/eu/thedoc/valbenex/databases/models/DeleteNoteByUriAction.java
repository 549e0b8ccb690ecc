/*
 * Deletes every notemodel row whose URI column equals the stored URI and reports the changed-row
 * count for the connection.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class DeleteNoteByUriAction implements kotlin.jvm.functions.Function1 {
    public final String uri;

    public DeleteNoteByUriAction(String uri) {
        this.uri = uri;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
        androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM notemodel WHERE URI == (?)");
        try {
            String uri = this.uri;
            // A null URI binds SQL NULL, and URI == NULL is never true, so nothing is deleted in
            // that case.
            if (uri == null) {
                statement.bindNull(1);
            } else {
                statement.bindText(1, uri);
            }
            // A single step runs the DELETE, which returns no rows.
            statement.step();
            // The result comes from androidx.room.util.SQLiteConnectionUtil.h on the same connection, taken before the statement
            // closes.
            return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }
}
