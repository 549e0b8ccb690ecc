/*
 * Function run on a database connection that inserts a whole list of BibTexModel rows through the
 * DAO's insertion adapter and returns the new row ids.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

public final class BibTexModelInsertAllCallable
        implements kotlin.jvm.functions.Function1 {
    public final ItemDaoImpl dao;

    public final List list;

    public BibTexModelInsertAllCallable(ItemDaoImpl dao, List list) {
        this.dao = dao;
        this.list = list;
    }

    @Override
    public final Object invoke(Object o) {
        // Room passes the connection as the argument, and any other value fails this cast.
        androidx.sqlite.SQLiteConnection db = (androidx.sqlite.SQLiteConnection) o;
        return dao.__insertionAdapterOfBibTexModel.insertAndReturnIdsList(db, list);
    }
}
