/*
 * Adds one to the accessed counter of the notemodel row with the stored id and returns null.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class IncrementAccessCountAction implements kotlin.jvm.functions.Function1 {
    public final long id;

    public IncrementAccessCountAction(long id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // If accessed is NULL, NULL + 1 stays NULL in SQL, so such a row is not counted up; an id
        // that matches no row changes nothing.
        androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection) obj).prepare("UPDATE notemodel SET accessed = accessed + 1 WHERE id = ?");
        try {
            statement.bindLong(1, this.id);
            statement.step();
            return null;
        } finally {
            statement.close();
        }
    }
}
