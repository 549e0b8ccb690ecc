/*
 * Builds a Room SyncDatabase stored under the given file name and keeps it with that name. The
 * static volatile field is shared between threads.
 */
package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.SyncDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class SyncDatabaseHolder {
  public static volatile SyncDatabaseHolder instance;
  public final SyncDatabase database;
  public final String databaseName;

  public SyncDatabaseHolder(Context context, String name) {
    timber.log.Timber.d("> opening db: %s", name);
    final RoomDatabase.Builder builder = Room.databaseBuilder(context, SyncDatabase.class, name);
    // When no migration path covers a version change, Room rebuilds the schema and loses stored
    // rows; false limits this to the tables Room itself manages.
    builder.fallbackToDestructiveMigration(false);
    SyncDatabase db = (SyncDatabase) builder.build();
    this.database = db;
    this.databaseName = name;
  }
}
