package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * Adds a bulk delete and a full listing to the BaseDao operations for DateSyncModel.
 */
public interface DateSyncDao extends BaseDao<DateSyncModel> {

    void deleteAll();

    List<DateSyncModel> getAll();
}
