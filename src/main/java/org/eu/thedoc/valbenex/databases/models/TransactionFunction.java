/*
 * Wraps one of three batch inserts as a Kotlin Function1 that runs on a SQLite connection. The
 * inserts go through ImageDaoImpl, NotificationModelDaoImpl or YamlAttributeDaoImpl. The stored
 * DAO, list and variant number must agree, since invoke casts the DAO and list for the chosen
 * branch.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

public final class TransactionFunction implements kotlin.jvm.functions.Function1 {
  public final int $arguments;

  public final Object $capturedFromClass;

  public final List $loadVersion;

  public TransactionFunction(Object capturedFromClass, List loadVersion, int arguments) {
    this.$arguments = arguments;
    $capturedFromClass = capturedFromClass;
    $loadVersion = loadVersion;
  }

  @Override
  public final Object invoke(Object connection) {
    switch ($arguments) {
      case 0 : {
          // Variant 0 needs an ArrayList in particular. Any other List implementation fails the
          // cast below, and this is the only branch that returns an id array instead of a list.
          ImageDaoImpl this$0 = (ImageDaoImpl) $capturedFromClass;
          final ArrayList listIds = (ArrayList) $loadVersion;
          final androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) connection;
          return this$0.cache.insertAndReturnIdsArray(_connection, listIds);
      }
      case 1: {
          NotificationModelDaoImpl this$0 = (NotificationModelDaoImpl) $capturedFromClass;
          final androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) connection;
          return this$0.insertAdapter.insertAndReturnIdsList(_connection, $loadVersion);
      }
      // Any variant other than 0 or 1 lands here, so the stored DAO must then be a
      // YamlAttributeDaoImpl.
      default: {
          YamlAttributeDaoImpl this$0 = (YamlAttributeDaoImpl) $capturedFromClass;
          final androidx.sqlite.SQLiteConnection _connection = (androidx.sqlite.SQLiteConnection) connection;
          return this$0.__insertionAdapterOfYamlAttributeModel.insertAndReturnIdsList(_connection, $loadVersion);
      }
    }
  }
}
