package org.eu.thedoc.valbenex.databases.models;

/**
 * Sets accessed_date on a single notemodel row. The connection arrives untyped and must be an
 * i2.a_2.
 */
public final class NoteAccessedDateUpdater implements pe.l_2 {
    public final long accessedDate;
    public final long noteId;

    public NoteAccessedDateUpdater(long accessedDate, long noteId) {
        this.accessedDate = accessedDate;
        this.noteId = noteId;
    }

    @Override // pe.l_2
    public final Object h(Object _connection) {
        i2.a_2 _connection2 = (i2.a_2) _connection;

        long date = accessedDate;
        long id = noteId;
        String sql = "UPDATE notemodel SET accessed_date = (?) WHERE id = ? ";
        try {
            i2.c_2 _stmt = _connection2.N0(sql);
            try {
                // The bind order must match the SQL: placeholder 1 is the date and placeholder 2
                // is the row id.
                _stmt.k(1, date);
                _stmt.k(2, id);
                _stmt.H0();
                return null;
            } finally {
                _stmt.close();
            }
        } catch (Throwable th) {
            // Checked and unchecked failures both pass through as they are, without being wrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
