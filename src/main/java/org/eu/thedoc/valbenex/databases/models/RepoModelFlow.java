package org.eu.thedoc.valbenex.databases.models;

import java.util.List;


public final class RepoModelFlow extends androidx.room.paging.LimitOffsetPagingSource<RepositoryModel> {
  public final RepositoryDaoImpl this$0;

  public RepoModelFlow(final RepositoryDaoImpl this$0, androidx.room.RoomRawQuery _db, androidx.room.RoomDatabase _inv, String ... tableNames) {
    super(_db, _inv, tableNames);
    this.this$0 = this$0;
  }

  /**
   * Runs variant 1 of DatabaseQuery on the given db, using the outer DAO's __db as the tracker.
   * _getResultCode is ignored.
   */
  @Override
  public final Object convertRows(final androidx.room.RoomRawQuery _db, final int _getResultCode, kotlin.coroutines.Continuation<? super List<? extends RepositoryModel>> _x) {
    final androidx.room.RoomDatabase _tracker= this$0.__db;
    return androidx.room.util.DBUtil.performSuspending(_tracker, true, false, new DatabaseQuery(_db, 1), _x);
  }
}
