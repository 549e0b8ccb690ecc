/*
 * Hands one StringPairModel and the SQLiteConnection it is invoked with to
 * dao.__updateAdapterOfTextSnippetModel.insertAndReturnId and returns that call's result; an
 * argument of another type makes the cast throw ClassCastException.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class SingleInsertAction implements kotlin.jvm.functions.Function1 {
    public final TextSnippetDaoImpl dao;
    public final StringPairModel note;

    public SingleInsertAction(TextSnippetDaoImpl textSnippetDao_Impl, StringPairModel textSnippetModel) {
        this.dao = textSnippetDao_Impl;
        this.note = textSnippetModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        androidx.sqlite.SQLiteConnection _connection2 = (androidx.sqlite.SQLiteConnection) _connection;

        return dao.__updateAdapterOfTextSnippetModel.insertAndReturnId(_connection2, note);
    }
}
