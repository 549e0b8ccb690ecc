package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;


public final class NoteModelFlow extends androidx.room.paging.LimitOffsetPagingSource<Note> {
  public final NoteDaoImpl this$0;

  public NoteModelFlow(final NoteDaoImpl this$0, androidx.room.RoomRawQuery _db, AppDatabase_Impl _inv,
      String ... tableNames) {
    super(_db, _inv, tableNames);
    this.this$0 = this$0;
  }

  /**
   * Reads the page of notes that _db selects, with the outer DAO's database as the tracker.
   * _getResultCode is unused.
   */
  @Override
  public final Object convertRows(final androidx.room.RoomRawQuery _db, final int _getResultCode, kotlin.coroutines.Continuation<? super List<? extends Note>> _x) {
    final AppDatabase_Impl _tracker= this$0.database;
    return androidx.room.util.DBUtil.performSuspending(_tracker, true, false, connection -> NoteDaoImpl.readNotes(connection, _db), _x);
  }
}
