/*
 * Wraps one of two DAO write operations as a Kotlin Function1 so that it can run later on a SQLite
 * connection. One variant is a batch delete through a NoteDraftDaoImpl, and the other hands a
 * single StorageModel to the listAdapter of a StorageDaoImpl. The constructor only stores the DAO,
 * the payload and a variant number, and invoke casts all three when it runs.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import org.eu.thedoc.basemodule.common.BaseDao;

import app.storage.StorageDaoImpl;
import app.storage.StorageModel;

public final class DaoFunction implements kotlin.jvm.functions.Function1 {
  public final int $arguments;

  public final BaseDao $capturedFromClass;

  public final Object $loadVersion;

  public DaoFunction(BaseDao capturedFromClass, Object loadVersion, int arguments) {
    this.$arguments = arguments;
    $capturedFromClass = capturedFromClass;
    $loadVersion = loadVersion;
  }

  @Override
  public final Object invoke(final Object _connection) {
    // 0 expects a NoteDraftDaoImpl and a List for its deleteAdapter. Any other value casts to
    // StorageDaoImpl and deletes a single StorageModel, so both fields must match the chosen
    // variant.
    switch ($arguments) {
      case 0 : {
          NoteDraftDaoImpl this$0 = (NoteDraftDaoImpl) $capturedFromClass;
          final List _list = (List) $loadVersion;
          // The invoke argument must be a SQLiteConnection, or this cast throws before the adapter
          // is reached.
          final androidx.sqlite.SQLiteConnection _connection_1 = (androidx.sqlite.SQLiteConnection) _connection;
          return this$0.deleteAdapter.handleMultiple(_connection_1, _list);
      }
      default: {
          StorageDaoImpl this$0 = (StorageDaoImpl) $capturedFromClass;
          final StorageModel _obj = (StorageModel) $loadVersion;
          final androidx.sqlite.SQLiteConnection _connection_1 = (androidx.sqlite.SQLiteConnection) _connection;
          // Whatever the adapter returns is passed back unchanged as the function's result.
          return this$0.listAdapter.handle(_connection_1, _obj);
      }
    }
  }
}
