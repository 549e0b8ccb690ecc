package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Inserts all items in one call on the given connection and returns whatever insertCollectionIds
 * yields.
 */
public final class BatchInsertAction implements pe.l_2 {
    public final TextSnippetDaoImpl dao;
    public final List items;

    public BatchInsertAction(TextSnippetDaoImpl textSnippetDao_Impl, List list) {
        this.dao = textSnippetDao_Impl;
        this.items = list;
    }

    @Override // pe.l_2
    public final Object h(Object _connection) {
        i2.a_2 _connection2 = (i2.a_2) _connection;

        return dao.updateAdapter.insertCollectionIds(_connection2, items);
    }
}
