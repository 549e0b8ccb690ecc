package org.eu.thedoc.markdown.models;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class StyleUpdateFunction implements Function1 {
  public final ThemeModelDao_Impl store;
  public final MarkdownStyle style;

  public StyleUpdateFunction(final ThemeModelDao_Impl store, final MarkdownStyle style) {
    this.store = store;
    this.style = style;
  }

  /**
   * obj must be a SQLiteConnection. Inserts or replaces the one style held here.
   */
  @Override
  public final Object invoke(final Object obj) {
    return this.store.insertAdapter.insertAndReturnId((SQLiteConnection) obj, this.style);
  }
}
