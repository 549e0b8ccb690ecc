package org.eu.thedoc.markdown.models;

import functions.Function;

import sql.SqlDatabase;

public final class StyleUpsertFunction implements Function {
  public final ThemeModelDao_Impl store;
  public final MarkdownStyle style;

  public StyleUpsertFunction(final ThemeModelDao_Impl store, final MarkdownStyle style) {
    this.store = store;
    this.style = style;
  }

  /**
   * obj must be a SqlDatabase, or the cast throws. Inserts the single style held here.
   */
  @Override
  public final Object apply(final Object obj) {
    return this.store.insertAdapter.insert((SqlDatabase) obj, this.style);
  }
}
