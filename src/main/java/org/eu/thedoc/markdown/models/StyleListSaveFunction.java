package org.eu.thedoc.markdown.models;

import java.util.List;

import functions.Function;

import sql.SqlDatabase;

public final class StyleListSaveFunction implements Function {
  public final ThemeModelDao_Impl store;
  public final List styles;

  public StyleListSaveFunction(final ThemeModelDao_Impl store, final List styles) {
    this.store = store;
    this.styles = styles;
  }

  /**
   * obj must be a SqlDatabase. Updates every style in the list in one adapter call.
   */
  @Override
  public final Object apply(final Object obj) {
    return this.store.updateAdapter.updateAll((SqlDatabase) obj, this.styles);
  }
}
