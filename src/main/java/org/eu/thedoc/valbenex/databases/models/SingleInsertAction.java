package org.eu.thedoc.valbenex.databases.models;

/**
 * Inserts one snippet on the given connection and returns whatever insertAndGetLongId yields.
 */
public final class SingleInsertAction implements pe.l_2 {
    public final TextSnippetDaoImpl dao;
    public final TextSnippetModel note;

    public SingleInsertAction(TextSnippetDaoImpl textSnippetDao_Impl, TextSnippetModel textSnippetModel) {
        this.dao = textSnippetDao_Impl;
        this.note = textSnippetModel;
    }

    @Override // pe.l_2
    public final Object h(Object _connection) {
        i2.a_2 _connection2 = (i2.a_2) _connection;

        return dao.updateAdapter.insertAndGetLongId(_connection2, note);
    }
}
