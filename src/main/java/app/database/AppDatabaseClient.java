package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

import android.text.TextUtils;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public final class AppDatabaseClient {

  /**
   * Volatile so the unlocked read in getInstance sees a fully built client.
   */
  public static volatile AppDatabaseClient instance;
  public final AppDatabase database;
  public final String databaseName;

  public AppDatabaseClient(Context context, String databaseName) {
    timber.log.Timber.i("> new AppDatabaseClient %s", new Object[]{databaseName});
    RoomDatabase.Builder builder = Room.databaseBuilder(context, AppDatabase.class, databaseName);
    builder.addCallback(new AppDatabaseCallback(context));
    builder.addMigrations(AppDatabase.MIGRATION_20_21, AppDatabase.MIGRATION_19_20, AppDatabase.MIGRATION_18_19,
        new SavedSearchMigration(context), AppDatabase.MIGRATION_14_15, AppDatabase.MIGRATION_15_16,
        AppDatabase.MIGRATION_16_17, AppDatabase.MIGRATION_21_22, AppDatabase.MIGRATION_22_23,
        AppDatabase.MIGRATION_23_24, AppDatabase.MIGRATION_24_25, AppDatabase.MIGRATION_25_26,
        AppDatabase.MIGRATION_26_27, AppDatabase.MIGRATION_27_28, AppDatabase.MIGRATION_28_29,
        AppDatabase.MIGRATION_29_30
    );
    database = (AppDatabase) builder.build();
    this.databaseName = databaseName;
  }

  public static AppDatabaseClient getInstance(Context context, String databaseName) {
    AppDatabaseClient current = instance;
    // Fast path without locking. The cached client is reused only when TextUtils.isEmpty(its name) is false
    // and its name equals databaseName.
    if (current != null && !TextUtils.isEmpty(current.databaseName) &&
        current.databaseName.equals(databaseName)) {
      return current;
    }

    AppDatabaseClient client;
    // The checks are repeated under the lock because another thread may have replaced the instance
    // after the unlocked read.
    synchronized (AppDatabaseClient.class) {
      client = instance;
      if (client != null) {
        // Reads the open state of the current database; the result is not used
        client.database.isOpen();
      }
      // Asking for a different name replaces the shared instance, so only one client is held at a
      // time.
      if (client == null || TextUtils.isEmpty(client.databaseName) ||
          !client.databaseName.equals(databaseName)) {
        // No previous instance or a different database name: create a new instance
        client = new AppDatabaseClient(context, databaseName);
        instance = client;
      }
    }

    return client;
  }
}
