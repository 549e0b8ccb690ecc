package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * Adds a bulk delete and a full listing to the BaseDao operations for TagModel.
 */
public interface DateSyncDao extends BaseDao<TagModel> {

    void deleteAll();

    List<TagModel> getAll();
}
