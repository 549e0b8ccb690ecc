package org.eu.thedoc.markdown.models;

import functions.Function;

import sql.SqlDatabase;

public final class StyleUpdateFunction implements Function {
  public final ThemeModelDao_Impl store;
  public final MarkdownStyle style;

  public StyleUpdateFunction(final ThemeModelDao_Impl store, final MarkdownStyle style) {
    this.store = store;
    this.style = style;
  }

  /**
   * obj must be a SqlDatabase. Updates the one style held here.
   */
  @Override
  public final Object apply(final Object obj) {
    return this.store.updateAdapter.update((SqlDatabase) obj, this.style);
  }
}
