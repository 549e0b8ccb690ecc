package app.database;

import android.content.Context;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase;

import y1.r_2;
import y1.z_2;

public final class AppMetaDatabaseClient {

  /**
   * Volatile so the unlocked null check sees a fully built client.
   */
  public static volatile AppMetaDatabaseClient instance;

  public final AppMetaDatabase database;


  public AppMetaDatabaseClient(Context context) {
    hv.a_2.a.i(".instance-new", new Object[0]);
    z_2.a_2 builder = r_2.a(context, AppMetaDatabase.class, "meta");
    builder.d.add(new AppMetaDatabaseCallback(context));
    builder.a(AppMetaDatabase.MIGRATIONS);
    database = (AppMetaDatabase) builder.b();
  }

  /**
   * One instance for the process, always backed by the database named "meta". Only the first
   * caller's context is used; later contexts are ignored.
   */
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
