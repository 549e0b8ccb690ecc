/*
 * Inserts one ButtonModel through the ButtonModelDaoImpl's insert adapter on the given connection
 * and returns the id the adapter reports for the new row.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class ReadItemAction implements kotlin.jvm.functions.Function1 {
    public final ButtonModelDaoImpl dao;
    public final ButtonModel item;

    public ReadItemAction(ButtonModelDaoImpl buttonModelDaoImpl, ButtonModel buttonModel) {
        this.dao = buttonModelDaoImpl;
        this.item = buttonModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.dao.insertAdapter.insertAndReturnId((androidx.sqlite.SQLiteConnection) obj, this.item);
    }
}
