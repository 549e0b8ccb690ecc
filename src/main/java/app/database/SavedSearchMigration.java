package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

public final class SavedSearchMigration extends androidx.room.migration.Migration {

  public final Context context;

  public SavedSearchMigration(Context context) {
    // Built with versions 17 and 18.
    super(17, 18);
    this.context = context;
  }

  @Override
  public final void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
    // Dropping first discards every existing saved search. The table is rebuilt with defaults for
    // drawable and order, then refilled with the default entries.
    database.execSQL("DROP TABLE IF EXISTS `SavedSearchModel`");
    database.execSQL(
        "CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `query` TEXT, `drawable` TEXT DEFAULT 'ic_custom', `order` INTEGER NOT NULL DEFAULT 0)\n");
    AppDatabase.insertDefaultSavedSearches(context, database);
  }

}
