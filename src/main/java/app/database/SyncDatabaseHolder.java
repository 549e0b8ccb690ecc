package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.SyncDatabase;

import y1.r_2;
import y1.z_2;

public final class SyncDatabaseHolder {
  public static volatile SyncDatabaseHolder instance;
  public final SyncDatabase database;
  public final String databaseName;

  public SyncDatabaseHolder(Context context, String name) {
    // The name is logged before the build, so it appears even if building throws.
    hv.a_2.a.a("> opening db: %s", name);
    final z_2.a_2 builder = r_2.a(context, SyncDatabase.class, name);
    builder.p = false;
    builder.q = true;
    SyncDatabase db = (SyncDatabase) builder.b();
    this.database = db;
    this.databaseName = name;
  }
}
