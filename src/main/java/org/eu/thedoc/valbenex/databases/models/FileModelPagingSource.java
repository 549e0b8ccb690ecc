/*
 * Room limit/offset paging source for FileModel rows. Its convertRows reads each page's rows on
 * the DAO's database through FileModelListQuery.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class FileModelPagingSource
		extends androidx.room.paging.LimitOffsetPagingSource<FileModel> {
	
	public final ImageDaoImpl pagingSourceFactory;

	public FileModelPagingSource(ImageDaoImpl imageDaoImpl, androidx.room.RoomRawQuery query, androidx.room.RoomDatabase database,
            String... tableNames) {
        super(query, database, tableNames);
       pagingSourceFactory = imageDaoImpl;
    }

    @Override
	public final Object convertRows(androidx.room.RoomRawQuery query, int page,
            kotlin.coroutines.Continuation<? super List<? extends FileModel>> continuation) {
        androidx.room.RoomDatabase database = pagingSourceFactory.database;
        FileModelListQuery listQuery = new FileModelListQuery(this, query);
        // Passes true for read-only and false for in-transaction. It returns Room's suspending
        // result, which may be the coroutine-suspended marker rather than the list itself.
        return androidx.room.util.DBUtil.performSuspending(database, true, false, listQuery, continuation);
    }
}
