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
    // Existing saved searches are kept and gain the drawable and order columns with their defaults;
    // a missing table is created. Either way the default entries are then added.
    if (tableExists(database, "SavedSearchModel")) {
      database.execSQL("ALTER TABLE `SavedSearchModel` ADD COLUMN `drawable` TEXT DEFAULT 'ic_custom'");
      database.execSQL("ALTER TABLE `SavedSearchModel` ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0");
    } else {
      database.execSQL(
          "CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `query` TEXT, `drawable` TEXT DEFAULT 'ic_custom', `order` INTEGER NOT NULL DEFAULT 0)\n");
    }
    AppDatabase.insertDefaultSavedSearches(context, database);
  }

  private static boolean tableExists(androidx.sqlite.db.SupportSQLiteDatabase database, String table) {
    android.database.Cursor cursor = database.query(
        "SELECT name FROM sqlite_master WHERE type='table' AND name=?", new Object[] {table});
    try {
      return cursor.moveToFirst();
    } finally {
      cursor.close();
    }
  }

}
