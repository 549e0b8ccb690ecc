package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Hands the whole list to the ButtonModel insertion adapter on the given connection.
 */
public final class DeleteItemsAction implements pe.l_2 {
    public final ButtonModelDaoImpl dao;
    public final List items;

    public DeleteItemsAction(ButtonModelDaoImpl buttonModelDaoImpl, List list) {
        this.dao = buttonModelDaoImpl;
        this.items = list;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        return this.dao.__insertionAdapterOfButtonModelAsBaseModel.S0((i2.a_2) obj, this.items);
    }
}
