/*
 * Inserts a list of rows through the ButtonModelDaoImpl's insert adapter on the given connection
 * and returns the adapter's list of new row ids.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class DeleteItemsAction implements kotlin.jvm.functions.Function1 {
    public final ButtonModelDaoImpl dao;
    public final List items;

    public DeleteItemsAction(ButtonModelDaoImpl buttonModelDaoImpl, List list) {
        this.dao = buttonModelDaoImpl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.dao.insertAdapter.insertAndReturnIdsList((androidx.sqlite.SQLiteConnection) obj, this.items);
    }
}
