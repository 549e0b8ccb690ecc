/*
 * Room callback that fills a newly created main database with its default saved searches, using
 * the context it was built with.
 */
package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

import androidx.room.RoomDatabase;

public final class AppDatabaseCallback extends RoomDatabase.Callback {


  public final Context context;

  public AppDatabaseCallback(Context context) {
    super();
    this.context = context;

  }

  @Override
  public final void onCreate(androidx.sqlite.db.SupportSQLiteDatabase database) {
    super.onCreate(database);
    // Room calls onCreate only when the database file is first created, not on later opens.
    AppDatabase.insertDefaultSavedSearches(context, database);
  }
}
