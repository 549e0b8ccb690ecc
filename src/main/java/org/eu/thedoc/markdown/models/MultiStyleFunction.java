package org.eu.thedoc.markdown.models;

import java.util.List;

import androidx.sqlite.SQLiteConnection;

import text.LikePattern;

import kotlin.jvm.functions.Function1;

import androidx.paging.PagingConfig;

import app.storage.StorageModelDao;

import queries.StorageQuery;

import app.storage2.ImageCache;

public final class MultiStyleFunction implements Function1 {
  public final int state;
  public final Object first;
  public final Object second;

  public MultiStyleFunction(final int state, final Object first, final Object second) {
    this.state = state;
    this.first = first;
    this.second = second;
  }

  /**
   * state decides what first, second and obj must be. Non-zero means an ImageCache, a
   * StorageModelDao and a NamePair, and builds a storage query. Zero means the style store, a List
   * and a SQLiteConnection, and inserts the whole list.
   */
  @Override
  public final Object invoke(final Object obj) {
    if (state != 0) {
      ImageCache cache = (ImageCache) first;
      StorageModelDao dao = (StorageModelDao) second;
      ImageCache.NamePair pair = (ImageCache.NamePair) obj;
      String name = pair.name;
      String value = pair.value;
      PagingConfig config = cache.config;
      String pattern = LikePattern.wrap('%', "%", name);
      // picks the query from which of the two strings are empty
      return androidx.appcompat.widget.m_2.c(value.isEmpty()
          ? name.isEmpty() ? new androidx.viewpager2.widget.d_2(config, () -> dao.loadAll())
          : new androidx.viewpager2.widget.d_2(config, new StorageQuery(1, dao, pattern))
          : new androidx.viewpager2.widget.d_2(config, () -> dao.loadMatching(pattern, value)));
    }
    return ((ThemeModelDao_Impl) first).insertAdapter.insertAll((SQLiteConnection) obj, (List) second);
  }
}
