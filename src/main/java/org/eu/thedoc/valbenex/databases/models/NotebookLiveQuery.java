/*
 * Paging source of RepositoryModel pages; each page query goes to DatabaseQuery with kind 1, whose
 * non-zero branch maps every row to a RepositoryModel.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class NotebookLiveQuery extends androidx.room.paging.LimitOffsetPagingSource<RepositoryModel> {
    public final RepositoryDaoImpl database;

    public NotebookLiveQuery(RepositoryDaoImpl repositoryDaoImpl, androidx.room.RoomRawQuery query, androidx.room.RoomDatabase roomDatabase, String... tables) {
        super(query, roomDatabase, tables);
        this.database = repositoryDaoImpl;
    }

    @Override // androidx.room.paging.LimitOffsetPagingSource
    public final Object convertRows(androidx.room.RoomRawQuery query, int limit, kotlin.coroutines.Continuation<? super List<? extends RepositoryModel>> continuation) {
        // Suspends rather than blocks; read-only is true and no transaction is opened.
        return androidx.room.util.DBUtil.performSuspending(this.database.__db, true, false, new DatabaseQuery(query, 1), continuation);
    }
}
