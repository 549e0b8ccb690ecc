/*
 * Pages RepositoryModel rows for a raw query; convertRows turns each loaded page into model
 * objects by running a NotebookConfigListQuery on the __db database of the RepositoryDaoImpl it
 * holds, read-only and outside a transaction.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class NoteDraftPagedSource extends androidx.room.paging.LimitOffsetPagingSource<RepositoryModel> {
    public final RepositoryDaoImpl holder;

    public NoteDraftPagedSource(RepositoryDaoImpl repositoryDaoImpl, androidx.room.RoomRawQuery query, androidx.room.RoomDatabase database, String... tables) {
        super(query, database, tables);

        this.holder = repositoryDaoImpl;
    }

    @Override // androidx.room.paging.LimitOffsetPagingSource
    public final Object convertRows(androidx.room.RoomRawQuery query, int i, kotlin.coroutines.Continuation<? super List<? extends RepositoryModel>> continuation) {
        return androidx.room.util.DBUtil.performSuspending(holder.__db, true, false, new NotebookConfigListQuery(query), continuation);
    }
}
