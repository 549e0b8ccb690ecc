/*
 * Holds one process-wide client for the Room database named "meta", built lazily with the seeding
 * callback and the AppMetaDatabase migration set. getInstance uses double-checked locking on the
 * volatile field, so concurrent first calls build only one client. Later calls return that client
 * without locking and ignore their context.
 */
package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class AppMetaDatabaseClient {

  public static volatile AppMetaDatabaseClient instance;

  public final AppMetaDatabase database;


  public AppMetaDatabaseClient(Context context) {
    timber.log.Timber.i(".instance-new", new Object[0]);
    RoomDatabase.Builder builder = Room.databaseBuilder(context, AppMetaDatabase.class, "meta");
    builder.addCallback(new AppMetaDatabaseCallback(context));
    builder.addMigrations(AppMetaDatabase.MIGRATIONS);
    database = (AppMetaDatabase) builder.build();
  }

  public static AppMetaDatabaseClient getInstance(
      Context context) {
    AppMetaDatabaseClient r;
    if (instance == null) {
      synchronized (AppMetaDatabaseClient.class) {
        if (instance == null) {
          instance = new AppMetaDatabaseClient(context);
        }
        r = instance;
      }
      return r;
    }
    return instance;
  }


}
