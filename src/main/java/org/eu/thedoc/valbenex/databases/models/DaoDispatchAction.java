/*
 * Runs one of two delete adapters on a SQLite connection, chosen by kind, and returns that
 * adapter's result.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public final class DaoDispatchAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final BaseDao dao;
    public final Object argument;

    public DaoDispatchAction(BaseDao baseDao, Object obj, int kind) {
        this.kind = kind;
        this.dao = baseDao;
        this.argument = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Kind 0 needs a NotificationModelDaoImpl and a List argument for a batch delete. Any
        // other kind needs a YamlAttributeDaoImpl and one YamlAttributeModel, or the casts throw
        // ClassCastException.
        switch (this.kind) {
            case 0:
                return ((NotificationModelDaoImpl) this.dao).deleteAdapter.handleMultiple((androidx.sqlite.SQLiteConnection) obj, (List) this.argument);
            default:
                return ((YamlAttributeDaoImpl) this.dao).__deletionAdapterOfYamlAttributeModel.handle((androidx.sqlite.SQLiteConnection) obj, (YamlAttributeModel) this.argument);
        }
    }
}
