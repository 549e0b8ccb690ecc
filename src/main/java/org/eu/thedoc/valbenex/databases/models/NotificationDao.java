package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * DAO for ListItemModel rows that adds a count by id, a delete by notification id and a full
 * listing.
 */
public interface NotificationDao extends BaseDao<ListItemModel> {
    int countById(int id);

    int deleteByNotificationId(int notificationId);

    List<ListItemModel> getAll();
}
