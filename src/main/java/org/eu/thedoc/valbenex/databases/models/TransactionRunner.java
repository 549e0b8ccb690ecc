/*
 * Inserts one model through an insert adapter held by the given DAO and returns the new row id.
 * kind picks the DAO: 0, 1 or any other value.
 */
package org.eu.thedoc.valbenex.databases.models;

import org.eu.thedoc.basemodule.common.BaseModel;

public final class TransactionRunner implements kotlin.jvm.functions.Function1 {
    public final BaseModel model;
    public final int kind;
    public final Object dao;

    public TransactionRunner(Object obj, BaseModel baseModel, int i) {
        this.kind = i;
        this.dao = obj;
        this.model = baseModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // dao and model must match kind. Kind 0 needs an ImageDaoImpl with a FileModel, kind 1 a
        // NotificationModelDaoImpl with a ListItemModel, and any other kind a YamlAttributeDaoImpl
        // with a YamlAttributeModel; a mismatch throws ClassCastException.
        int i = this.kind;
        if (i == 0) {
            return ((ImageDaoImpl) this.dao).cache.insertAndReturnId((androidx.sqlite.SQLiteConnection) obj, (FileModel) this.model);
        }
        if (i != 1) {
            return ((YamlAttributeDaoImpl) this.dao).__insertionAdapterOfYamlAttributeModel.insertAndReturnId((androidx.sqlite.SQLiteConnection) obj, (YamlAttributeModel) this.model);
        }
        return ((NotificationModelDaoImpl) this.dao).insertAdapter.insertAndReturnId((androidx.sqlite.SQLiteConnection) obj, (ListItemModel) this.model);
    }
}
