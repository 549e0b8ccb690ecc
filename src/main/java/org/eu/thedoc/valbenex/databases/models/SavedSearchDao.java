package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;
import androidx.lifecycle.LiveData;
import androidx.room.paging.LimitOffsetPagingSource;

public interface SavedSearchDao extends BaseDao<SortableItemModel> {

    LimitOffsetPagingSource observeAll();

    LimitOffsetPagingSource observeCount();

    /**
     * Every saved search in order, with its match count, again whenever the table changes.
     */
    LiveData<List<SortableItemModel>> loadAll();

    void deleteAll();

    /**
     * Old rows are cleared before the new list is inserted, and the ids come from insertAll.
     */
    default List<Long> replaceAll(List<SortableItemModel> noteModels) {
        deleteAll();
        return insertAll(noteModels);
    }
}
