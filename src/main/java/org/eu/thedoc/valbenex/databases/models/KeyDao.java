package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface KeyDao extends BaseDao<KeyModel> {

    androidx.lifecycle.LiveData getAll();

    List<KeyModel> getAllSorted();

    /**
     * Returns a single KeyModel, not a list, even though it takes offset and limit.
     */
    KeyModel getByRange(int offset, int limit);

    void deleteAll();

    androidx.paging.PagingSource<Integer, KeyModel> getPagingSource();
}
