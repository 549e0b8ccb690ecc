/*
 * Deletes the notificationmodel rows whose notificationId matches the stored int, then returns the
 * changed-row count read from the same connection.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class DeleteNotificationAction implements kotlin.jvm.functions.Function1 {
    public final int notificationId;

    public DeleteNotificationAction(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection) obj;
        androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM notificationmodel WHERE notificationId = ?");
        // The int widens to a long for bindLong; its value is unchanged.
        long id = this.notificationId;
        try {
            statement.bindLong(1, id);
            statement.step();
            // The count is read after step has run the DELETE and before the statement closes.
            return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(connection);
        } finally {
            statement.close();
        }
    }
}
