package org.eu.thedoc.markdown.models;

import java.util.List;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class StyleListSaveFunction implements Function1 {
  public final ThemeModelDao_Impl store;
  public final List styles;

  public StyleListSaveFunction(final ThemeModelDao_Impl store, final List styles) {
    this.store = store;
    this.styles = styles;
  }

  /**
   * obj must be a SQLiteConnection. Inserts or replaces every style in the list in one adapter call.
   */
  @Override
  public final Object invoke(final Object obj) {
    return this.store.insertAdapter.insertAndReturnIdsList((SQLiteConnection) obj, this.styles);
  }
}
