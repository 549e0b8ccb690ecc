/*
 * Deletes one ButtonModel through the ButtonModelDaoImpl's delete adapter on the given connection
 * and returns the result of the adapter's handle call.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class WriteItemAction implements kotlin.jvm.functions.Function1 {
    public final ButtonModelDaoImpl dao;
    public final ButtonModel item;

    public WriteItemAction(ButtonModelDaoImpl buttonModelDaoImpl, ButtonModel buttonModel) {
        this.dao = buttonModelDaoImpl;
        this.item = buttonModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.dao.deleteAdapter.handle((androidx.sqlite.SQLiteConnection) obj, this.item);
    }
}
