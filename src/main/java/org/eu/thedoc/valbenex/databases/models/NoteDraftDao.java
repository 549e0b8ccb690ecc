package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

/**
 * Adds a full listing, a bulk delete and a title-based paging source to BaseDao for
 * NoteDraftModel.
 */
public interface NoteDraftDao extends BaseDao<NoteDraftModel> {

    List<NoteDraftModel> getAll();

    void deleteAll();

    androidx.paging.PagingSource<Integer, NoteDraftModel> pagingSourceByTitle(String title);

}
