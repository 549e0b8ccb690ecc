/*
 * Declares the style store's queries: observe through a raw SQLite query, load all styles, delete
 * all styles, and test whether a name exists.
 */
package org.eu.thedoc.markdown.models;

import java.util.List;

import androidx.sqlite.db.SupportSQLiteQuery;

import org.eu.thedoc.basemodule.common.BaseDao;

public interface MarkdownStyleDao extends BaseDao<MarkdownStyle> {
  ThemeModelFlowQuery observeAll(SupportSQLiteQuery store);

  List<MarkdownStyle> getAll();

  void deleteAll();

  boolean existsByName(final String name);
}
