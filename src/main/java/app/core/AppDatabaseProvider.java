/*
 * Hands out the workspace's notes database, the single meta database and a sync database, each by
 * reading the database field of a client or holder. Notes and sync databases are picked by a
 * prefixed name. The sync holder sits in a static field and is swapped only when the requested
 * name changes.
 */
package app.core;

import android.content.Context;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.AppDatabase;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.databases.SyncDatabase;

import app.database.AppDatabaseClient;
import app.database.AppMetaDatabaseClient;
import app.database.SyncDatabaseHolder;

import android.text.TextUtils;

import timber.log.Timber;

/*
 * Provides the notes database of a workspace ("zettel_" + name), the meta database
 * and the sync database ("sync_" + name).
 */
public final class AppDatabaseProvider {


  public final Context context;
  /**
   * Not final: getCurrentDatabase reads it on every call, so assigning a new name switches the
   * database it returns.
   */
  public String workspaceName;

  public AppDatabaseProvider(Context context, AppPreferences appPreferences) {
    this.context = context;
    // Read once here, so later changes to the backup-name preference reach this field only if it
    // is set again.
    this.workspaceName = appPreferences.getBackupName();
  }

  public static AppDatabase getDatabase(Context context, String dbName) {
    return AppDatabaseClient
        .getInstance(context, "zettel_" + dbName)
        .database;
  }

  public AppDatabase getCurrentDatabase() {
    return AppDatabaseClient
        .getInstance(context, "zettel_" + workspaceName)
        .database;
  }

  /**
   * The parameter hides the field, so this uses the name passed in and leaves workspaceName
   * unchanged.
   */
  public AppDatabase getDatabaseNamed(String workspaceName) {
    return AppDatabaseClient
          .getInstance(context, "zettel_" + workspaceName)
          .database;
  }

  public AppMetaDatabase getMetaDatabase() {
    return AppMetaDatabaseClient
        .getInstance(context)
        .database;
  }

  public SyncDatabase getSyncDatabase(String databaseName) {
    String name = "sync_" + databaseName;
    // The cached sync database is reused while its name matches, otherwise a new one is opened
    SyncDatabaseHolder holder = SyncDatabaseHolder.instance;
    // The check runs first without the lock, so a repeated name takes no lock; a null holder or an
    // empty holder name also forces a new one.
    if (holder == null || TextUtils.isEmpty(holder.databaseName) || !holder.databaseName.equals(name)) {
      synchronized (SyncDatabaseHolder.class) {
        // Read again under the lock because another thread may have installed a holder for this
        // name meanwhile. Two threads asking for "sync_work" then build it only once.
        holder = SyncDatabaseHolder.instance;
        if (holder != null && holder.database.isOpen()) {
          Timber.i("> closing database %s", holder.databaseName);
        }
        if (holder == null || TextUtils.isEmpty(holder.databaseName) || !holder.databaseName.equals(name)) {
          holder = new SyncDatabaseHolder(context, name);
          SyncDatabaseHolder.instance = holder;
        }
      }
    }
    return holder.database;
  }
}
