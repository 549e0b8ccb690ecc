package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class QueryFunction implements kotlin.jvm.functions.Function1 {
  public final NoteDraftDaoImpl this$0;

  public final List $_idList;

  public QueryFunction(NoteDraftDaoImpl this$0, List _idList) {
    this.this$0 = this$0;
    $_idList = _idList;
  }

  /**
   * Runs the NoteDraftDaoImpl insertAdapter over the whole $_idList on the given connection and
   * returns its result.
   */
  @Override
  public final Object invoke(final Object _connection) {
    final androidx.sqlite.SQLiteConnection _connection_1 = (androidx.sqlite.SQLiteConnection) _connection;
    return this$0.insertAdapter.insertAndReturnIdsList(_connection_1, $_idList);
  }
}
