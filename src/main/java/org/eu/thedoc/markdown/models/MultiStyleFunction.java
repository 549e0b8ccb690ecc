package org.eu.thedoc.markdown.models;

import java.util.List;

import androidx.sqlite.SQLiteConnection;


import kotlin.jvm.functions.Function1;

import androidx.paging.PagingConfig;

import app.storage.StorageModelDao;


import app.storage.ImageCache;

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
   * StorageModelDao and an IntIntPair, and builds a storage query. Zero means the style store, a List
   * and a SQLiteConnection, and deletes the whole list.
   */
  @Override
  public final Object invoke(final Object obj) {
    if (state != 0) {
      ImageCache cache = (ImageCache) first;
      StorageModelDao dao = (StorageModelDao) second;
      ImageCache.IntIntPair pair = (ImageCache.IntIntPair) obj;
      String name = pair.key;
      String value = pair.value;
      PagingConfig config = cache.imageCache;
      String pattern = '%' + name + "%";
      // picks the query from which of the two strings are empty
      return androidx.paging.PagingLiveData.getLiveData(value.isEmpty()
          ? name.isEmpty() ? new androidx.paging.Pager<>(config, () -> dao.pagingSource())
          : new androidx.paging.Pager<>(config, () -> dao.pagedByFolder(pattern))
          : new androidx.paging.Pager<>(config, () -> dao.findByParentAndType(pattern, value)));
    }
    return ((ThemeModelDao_Impl) first).deleteAdapter.handleMultiple((SQLiteConnection) obj, (List) second);
  }
}
