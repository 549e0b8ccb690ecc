package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class CloseConnectionFunction implements kotlin.jvm.functions.Function1 {
  public final androidx.room.RoomRawQuery $_db;

  public CloseConnectionFunction(androidx.room.RoomRawQuery _db) {
    this.$_db = _db;
  }

  /**
   * The argument must be an androidx.sqlite.SQLiteStatement, otherwise the cast throws. It is handed to $_db.b, and the
   * call always returns Unit.
   */
  @Override
  public final Object invoke(final Object _connection) {
    final androidx.sqlite.SQLiteStatement _stmt = (androidx.sqlite.SQLiteStatement) _connection;
    this.$_db.getBindingFunction().invoke(_stmt);
    return Unit.INSTANCE;
  }
}
