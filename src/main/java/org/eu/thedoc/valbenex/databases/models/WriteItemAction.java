package org.eu.thedoc.valbenex.databases.models;

/**
 * Hands the single ButtonModel to its delete adapter on the given connection.
 */
public final class WriteItemAction implements pe.l_2 {
    public final ButtonModelDaoImpl dao;
    public final ButtonModel item;

    public WriteItemAction(ButtonModelDaoImpl buttonModelDaoImpl, ButtonModel buttonModel) {
        this.dao = buttonModelDaoImpl;
        this.item = buttonModel;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        return this.dao.__deleteAdapterOfButtonModelAsBaseModel.N0((i2.a_2) obj, this.item);
    }
}
