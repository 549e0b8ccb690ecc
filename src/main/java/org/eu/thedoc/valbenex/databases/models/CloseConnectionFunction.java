package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class CloseConnectionFunction implements pe.l_2 {
  public final y1.l0_2 $_db;

  public CloseConnectionFunction(y1.l0_2 _db) {
    this.$_db = _db;
  }

  /**
   * The argument must be an i2.c_2, otherwise the cast throws. It is handed to $_db.b, and the
   * call always returns Unit.
   */
  @Override
  public final Object h(final Object _connection) {
    final i2.c_2 _stmt = (i2.c_2) _connection;
    this.$_db.b.h(_stmt);
    return Unit.INSTANCE;
  }
}
