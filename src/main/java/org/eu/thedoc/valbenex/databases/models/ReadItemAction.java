package org.eu.thedoc.valbenex.databases.models;

/**
 * Hands the single ButtonModel to its insertion adapter on the given connection.
 */
public final class ReadItemAction implements pe.l_2 {
    public final ButtonModelDaoImpl dao;
    public final ButtonModel item;

    public ReadItemAction(ButtonModelDaoImpl buttonModelDaoImpl, ButtonModel buttonModel) {
        this.dao = buttonModelDaoImpl;
        this.item = buttonModel;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        return this.dao.__insertionAdapterOfButtonModelAsBaseModel.Q0((i2.a_2) obj, this.item);
    }
}
