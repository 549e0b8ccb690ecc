/*
 * Pages BibTexModel rows for Room's paging library. The base LimitOffsetPagingSource runs each
 * limited page query against the given tables and hands the page to convertRows, which maps it on
 * the dao's database.
 */
package org.eu.thedoc.bibtex.databases.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.AppDatabase_Impl;

import androidx.room.RoomRawQuery;

public final class BibEntryFlow extends androidx.room.paging.LimitOffsetPagingSource<BibTexModel> {
    public final ItemDaoImpl dao;

    public BibEntryFlow(ItemDaoImpl itemdao, RoomRawQuery query, AppDatabase_Impl appDatabase_Impl, String... tableNames){
        super(query, appDatabase_Impl, tableNames);
        dao = itemdao;

    }

    @Override
    public Object convertRows(RoomRawQuery query, int capacity, kotlin.coroutines.Continuation<? super List<? extends BibTexModel>> continuation) {
        // Row mapping is delegated to NoteCountQuery with tag 0. The boolean arguments ask for a
        // read-only run outside a transaction.
        return androidx.room.util.DBUtil.performSuspending(dao.database, true, false, new NoteCountQuery(query, 0), continuation);
    }
}
