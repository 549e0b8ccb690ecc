/*
 * Passes a list to the dao's updateAdapter.handleMultiple on the connection Room supplies and
 * returns that call's result unchanged. Both the dao and the list are fixed at construction.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

public final class ListInsertCallable implements kotlin.jvm.functions.Function1 {
  public final org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl dao;

  public final List items;

  public ListInsertCallable(KeyModelDaoImpl dao, List list) {
    this.dao = dao;
    this.items = list;
  }
  @Override
  public Object invoke(final Object o) {
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    return dao.updateAdapter.handleMultiple(_db, items);
  }
}
