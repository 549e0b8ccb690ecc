/*
 * Hands the list it was built with, together with the connection it is invoked with, to
 * dao.__updateAdapterOfTextSnippetModel.insertAndReturnIdsList and returns that call's result
 * unchanged.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class BatchInsertAction implements kotlin.jvm.functions.Function1 {
    public final TextSnippetDaoImpl dao;
    public final List items;

    public BatchInsertAction(TextSnippetDaoImpl textSnippetDao_Impl, List list) {
        this.dao = textSnippetDao_Impl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        // The argument must be an androidx.sqlite.SQLiteConnection; any other object makes this
        // cast throw ClassCastException.
        androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;

        return dao.__updateAdapterOfTextSnippetModel.insertAndReturnIdsList(_connection2, items);
    }
}
