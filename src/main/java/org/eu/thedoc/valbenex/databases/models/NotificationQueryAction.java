/*
 * Deletes one ListItemModel through the NotificationModelDaoImpl's delete adapter on the given
 * connection and returns the result of the adapter's handle call.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NotificationQueryAction implements kotlin.jvm.functions.Function1 {
    public final NotificationModelDaoImpl dao;
    public final ListItemModel item;

    public NotificationQueryAction(NotificationModelDaoImpl notificationModelDaoImpl, ListItemModel listItemModel) {
        this.dao = notificationModelDaoImpl;
        this.item = listItemModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return this.dao.deleteAdapter.handle((androidx.sqlite.SQLiteConnection) obj, this.item);
    }
}
