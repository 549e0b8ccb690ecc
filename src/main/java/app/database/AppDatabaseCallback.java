package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

import y1.z_2;

public final class AppDatabaseCallback extends z_2.b_2 {


  public final Context context;

  public AppDatabaseCallback(Context context) {
    super();
    this.context = context;

  }

  /**
   * Runs the base handler first, then inserts the default saved searches, the same rows
   * SavedSearchMigration refills.
   */
  @Override
  public final void a(j2.b_2 database) {
    super.a(database);
    AppDatabase.insertDefaultSavedSearches(context, database);
  }
}
