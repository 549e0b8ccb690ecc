package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

public final class SavedSearchMigration extends b2.a_2 {

  public final Context context;

  public SavedSearchMigration(Context context) {
    // Built with versions 17 and 18.
    super(17, 18);
    this.context = context;
  }

  @Override
  public final void a(j2.b_2 database) {
    // Dropping first discards every existing saved search. The table is rebuilt with defaults for
    // drawable and order, then refilled with the default entries.
    database.w("DROP TABLE IF EXISTS `SavedSearchModel`");
    database.w(
        "CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `query` TEXT, `drawable` TEXT DEFAULT 'ic_custom', `order` INTEGER NOT NULL DEFAULT 0)\n");
    AppDatabase.insertDefaultSavedSearches(context, database);
  }

}
