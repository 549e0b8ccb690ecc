package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppDatabase;

import app.markdown.editor.l_2;

import y1.r_2;
import y1.z_2;

public final class AppDatabaseClient {

  /**
   * Volatile so the unlocked read in getInstance sees a fully built client.
   */
  public static volatile AppDatabaseClient instance;
  public final AppDatabase database;
  public final String databaseName;

  public AppDatabaseClient(Context context, String databaseName) {
    hv.a_2.a.i("> new AppDatabaseClient %s", new Object[]{databaseName});
    z_2.a_2 builder = r_2.a(context, AppDatabase.class, databaseName);
    builder.d.add(new AppDatabaseCallback(context));
    builder.a(AppDatabase.MIGRATION_STEP_6, AppDatabase.MIGRATION_STEP_5, AppDatabase.MIGRATION_STEP_4,
        new SavedSearchMigration(context), AppDatabase.MIGRATION_STEP_1, AppDatabase.MIGRATION_STEP_2,
        AppDatabase.MIGRATION_STEP_3, AppDatabase.MIGRATION_STEP_7, AppDatabase.MIGRATION_STEP_8,
        AppDatabase.MIGRATION_STEP_9, AppDatabase.MIGRATION_STEP_10, AppDatabase.MIGRATION_STEP_11,
        AppDatabase.MIGRATION_STEP_12, AppDatabase.MIGRATION_STEP_13, AppDatabase.MIGRATION_STEP_14,
        AppDatabase.MIGRATION_STEP_15
    );
    database = (AppDatabase) builder.b();
    this.databaseName = databaseName;
  }

  public static AppDatabaseClient getInstance(Context context, String databaseName) {
    AppDatabaseClient current = instance;
    // Fast path without locking. The cached client is reused only when l_2.n(its name) is false
    // and its name equals databaseName.
    if (current != null && !l_2.n(current.databaseName) &&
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
        j2.b_2 supportDatabase = client.database.e.h;
        if (supportDatabase != null) {
          supportDatabase.isOpen();
        }
      }
      // Asking for a different name replaces the shared instance, so only one client is held at a
      // time.
      if (client == null || l_2.n(client.databaseName) ||
          !client.databaseName.equals(databaseName)) {
        // No previous instance or a different database name: create a new instance
        client = new AppDatabaseClient(context, databaseName);
        instance = client;
      }
    }

    return client;
  }
}
