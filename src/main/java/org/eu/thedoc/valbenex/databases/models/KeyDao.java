package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface KeyDao extends BaseDao<NoteKey> {

    androidx.lifecycle.LiveData getAll();

    List<NoteKey> getAllSorted();

    /**
     * Returns a single NoteKey, not a list, even though it takes offset and limit.
     */
    NoteKey getByRange(int offset, int limit);

    void deleteAll();

    androidx.paging.PagingSource<Integer, NoteKey> getPagingSource();
}
