package org.eu.thedoc.markdown.models;

import kotlin.jvm.functions.Function1;

import androidx.sqlite.SQLiteConnection;

public final class StyleUpsertFunction implements Function1 {
  public final ThemeModelDao_Impl store;
  public final MarkdownStyle style;

  public StyleUpsertFunction(final ThemeModelDao_Impl store, final MarkdownStyle style) {
    this.store = store;
    this.style = style;
  }

  /**
   * obj must be a SQLiteConnection, or the cast throws. Deletes the single style held here.
   */
  @Override
  public final Object invoke(final Object obj) {
    return this.store.deleteAdapter.handle((SQLiteConnection) obj, this.style);
  }
}
