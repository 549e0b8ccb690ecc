/*
 * Pages Note rows through Room's limit/offset paging source, turning each page's query into notes
 * with NotesCursorMapper in note-reading mode.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

public final class NoteFlow extends androidx.room.paging.LimitOffsetPagingSource<Note> {
    public final NoteDaoImpl noteDao;

    public NoteFlow(NoteDaoImpl noteDao, androidx.room.RoomRawQuery sql, AppDatabase_Impl database, String... strArr) {
        super(sql, database, strArr);
        this.noteDao = noteDao;
    }

    @Override
    public final Object convertRows(androidx.room.RoomRawQuery sql, int data, kotlin.coroutines.Continuation<? super List<? extends Note>> continuation) {
        // The data argument is unused. Rows are read with the query's own bindings on
        // noteDao.database, in read-only mode inside a transaction.
        return androidx.room.util.DBUtil.performSuspending(this.noteDao.database, true, true, new NotesCursorMapper(sql, 0), continuation);
    }
}
