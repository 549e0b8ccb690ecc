package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import rawquery.RawQueryFunction;

public final class RepoModelFlow extends c2.i_2<NotebookModel> {
  public final RepositoryDaoImpl this$0;

  public RepoModelFlow(final RepositoryDaoImpl this$0, y1.l0_2 _db, y1.z_2 _inv, String ... tableNames) {
    super(_db, _inv, tableNames);
    this.this$0 = this$0;
  }

  /**
   * Runs variant 1 of RawQueryFunction on the given db, using the outer DAO's __db as the tracker.
   * _getResultCode is ignored.
   */
  @Override
  public final Object f(final y1.l0_2 _db, final int _getResultCode, ee.e_2<? super List<? extends NotebookModel>> _x) {
    final y1.z_2 _tracker= this$0.__db;
    return f2.b_2.g(_x, new RawQueryFunction(_db, 1), _tracker,
        true, false);
  }
}
