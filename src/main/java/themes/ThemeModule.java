/*
 * Creates one each of the theme clear, search, rename, delete, import and export objects; only
 * import and export get the context, which they use to read theme files and reach the cache
 * directory.
 */
package themes;

import android.content.Context;

/** Holds the theme presenters used by the settings screens. */
public final class ThemeModule {

   public final ThemeClearPresenter clearPresenter;
   public final ThemeSearch search;
   public final ThemeRenamePresenter renamePresenter;
   public final ThemeDeletePresenter deletePresenter;
   public final ThemeImportPresenter importPresenter;
   public final ThemeExporter exporter;

   public ThemeModule(Context context) {
      clearPresenter = new ThemeClearPresenter();
      // The search holder starts with criteria, reverse and modelDao unset, so they must be
      // assigned before ThemeQuery runs.
      search = new ThemeSearch();
      renamePresenter = new ThemeRenamePresenter();
      deletePresenter = new ThemeDeletePresenter();
      importPresenter = new ThemeImportPresenter(context);
      exporter = new ThemeExporter(context);
   }
 }
