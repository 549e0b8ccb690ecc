package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

/**
 * Hands the whole list to dao.updateAdapter. items is a raw List, so element types are not checked
 * here.
 */
public final class ListInsertCallable implements pe.l_2 {
  public final org.eu.thedoc.valbenex.databases.models.KeyModelDaoImpl dao;

  public final List items;

  public ListInsertCallable(KeyModelDaoImpl dao, List list) {
    this.dao = dao;
    this.items = list;
  }
  @Override
  public Object h(final Object o) {
    final i2.a_2 _db = (i2.a_2) o;
    return dao.updateAdapter.O0(_db, items);
  }
}
