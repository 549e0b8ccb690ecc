package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes rows by the notificationId column, not by the row id.
 */
public final class DeleteNotificationAction implements pe.l_2 {
    public final int notificationId;

    public DeleteNotificationAction(int notificationId) {
        this.notificationId = notificationId;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.a_2 connection = (i2.a_2) obj;
        i2.c_2 statement = connection.N0("DELETE FROM notificationmodel WHERE notificationId = ?");
        // The int is widened to long for the bind.
        long id = this.notificationId;
        try {
            statement.k(1, id);
            statement.H0();
            return bf.i0_2.h(connection);
        } finally {
            statement.close();
        }
    }
}
