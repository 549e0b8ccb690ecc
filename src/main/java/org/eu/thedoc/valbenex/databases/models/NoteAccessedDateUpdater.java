/*
 * Binds accessedDate then noteId to the update's two placeholders, runs the statement once and
 * closes it in finally, whether the step succeeds or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

/**
 * Sets accessed_date on a single notemodel row. The connection arrives untyped and must be an
 * androidx.sqlite.SQLiteConnection.
 */
public final class NoteAccessedDateUpdater implements kotlin.jvm.functions.Function1 {
    public final long accessedDate;
    public final long noteId;

    public NoteAccessedDateUpdater(long accessedDate, long noteId) {
        this.accessedDate = accessedDate;
        this.noteId = noteId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;

        long date = accessedDate;
        long id = noteId;
        // An id that matches no row changes nothing and raises no error; the parentheses around
        // the first placeholder do not change its value.
        String sql = "UPDATE notemodel SET accessed_date = (?) WHERE id = ? ";
        try {
            androidx.sqlite.SQLiteStatement _stmt = _connection2.prepare(sql);
            try {
                _stmt.bindLong(1, date);
                _stmt.bindLong(2, id);
                _stmt.step();
                // Function1 must return an object; null is returned because the update's row count
                // is not read.
                return null;
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
