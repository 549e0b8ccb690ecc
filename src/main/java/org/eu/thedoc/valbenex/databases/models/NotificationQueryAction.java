package org.eu.thedoc.valbenex.databases.models;

/**
 * Hands one ListItemModel to the notification delete adapter on the given connection.
 */
public final class NotificationQueryAction implements pe.l_2 {
    public final NotificationModelDaoImpl dao;
    public final ListItemModel item;

    public NotificationQueryAction(NotificationModelDaoImpl notificationModelDaoImpl, ListItemModel listItemModel) {
        this.dao = notificationModelDaoImpl;
        this.item = listItemModel;
    }

    @Override // pe.l_2
    public final Object h(Object obj) {
        return this.dao.__deleteAdapterOfListItemModelAsBaseModel.N0((i2.a_2) obj, this.item);
    }
}
