package org.eu.thedoc.valbenex.databases.models;

/**
 * Adds one to the accessed count of a single note row.
 */
public final class IncrementAccessCountAction implements pe.l_2 {
    public final long id;

    public IncrementAccessCountAction(long id) {
        this.id = id;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        // If accessed is NULL, the sum stays NULL. An unknown id changes nothing.
        i2.c_2 statement = ((i2.a_2) obj).N0("UPDATE notemodel SET accessed = accessed + 1 WHERE id = ?");
        try {
            statement.k(1, this.id);
            statement.H0();
            return null;
        } finally {
            statement.close();
        }
    }
}
