/*
 * Pages FileModel rows for a raw query over the given tables; for each loaded page, convertRows
 * runs a FileListQuery on the database of the ImageDaoImpl it was built with, read-only and
 * outside a transaction, and returns its list of FileModel objects through the coroutine
 * continuation.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class FileListDataSource extends androidx.room.paging.LimitOffsetPagingSource<FileModel> {
    public final ImageDaoImpl dao;

    public FileListDataSource(ImageDaoImpl imageDao_Impl, androidx.room.RoomRawQuery query, androidx.room.RoomDatabase database, String... tables) {
        super(query, database, tables);
        this.dao = imageDao_Impl;
    }

    @Override // androidx.room.paging.LimitOffsetPagingSource
    public final Object convertRows(androidx.room.RoomRawQuery query, int i, kotlin.coroutines.Continuation<? super List<? extends FileModel>> continuation) {
        final FileListDataSource returningPagingSourceFactory = this;
        return androidx.room.util.DBUtil.performSuspending(returningPagingSourceFactory.dao.database, true, false, new FileListQuery(returningPagingSourceFactory, query), continuation);
    }
}
