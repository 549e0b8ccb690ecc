package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes notes whose URI equals the given value.
 */
public final class DeleteNoteByUriAction implements pe.l_2 {
    public final String uri;

    public DeleteNoteByUriAction(String uri) {
        this.uri = uri;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        i2.a_2 connection = (i2.a_2) obj;
        i2.c_2 statement = connection.N0("DELETE FROM notemodel WHERE URI == (?)");
        try {
            String uri = this.uri;
            // URI == NULL never matches, so a null uri deletes nothing.
            if (uri == null) {
                statement.m(1);
            } else {
                statement.I(1, uri);
            }
            statement.H0();
            // The result comes from bf.i0_2.h on the same connection, taken before the statement
            // closes.
            return bf.i0_2.h(connection);
        } finally {
            statement.close();
        }
    }
}
