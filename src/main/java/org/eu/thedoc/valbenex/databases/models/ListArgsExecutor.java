/*
 * Function1 run against a SQLiteConnection whose constructor takes kind first, then target, then
 * argument. In the SQL branch the statement is closed in finally even if binding or stepping
 * throws, and any throwable leaves invoke as it is through rethrow.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Kind 0 inserts one DateSyncModel through deletionAdapter and returns its id. Any other kind runs
 * target as SQL with argument as a list of string parameters and returns null.
 */
public final class ListArgsExecutor implements Function1 {
        // Selects which of the callbacks below this instance runs.
        public final int kind;
        public final Object target;
        public final Object argument;

        public ListArgsExecutor(int _index, Object obj, Object _argument) {
            this.kind = _index;
            this.target = obj;
            this.argument = _argument;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            switch (this.kind) {
                case 0:
                    SyncModelDaoImpl syncModelDaoImpl = (SyncModelDaoImpl) this.target;
                    DateSyncModel tagModel = (DateSyncModel) this.argument;
                    SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
                    // The result is whatever deleteAdapter.handle returns for this connection and
                    // model.
                    return syncModelDaoImpl.deleteAdapter.handle(sqlDatabase, tagModel);
                default:
                    // In this branch target must be the SQL text and argument a List or null.
                    String sql = (String) this.target;
                    List list = (List) this.argument;
                    SQLiteStatement statement = ((SQLiteConnection) obj).prepare(sql);
                    try {
                        // A null list binds a single NULL at parameter 1 instead of binding
                        // nothing.
                        if (list == null) {
                            statement.bindNull(1);
                        } else {
                            Iterator it = list.iterator();
                            // Parameters are 1-based and follow list order: for ["a", null, "b"],
                            // position 1 gets text a, position 2 gets NULL, position 3 gets text
                            // b. A non-String element fails the cast with ClassCastException.
                            int i = 1;
                            while (it.hasNext()) {
                                String arg = (String) it.next();
                                if (arg == null) {
                                    statement.bindNull(i);
                                } else {
                                    statement.bindText(i, arg);
                                }
                                i++;
                            }
                        }
                        // One step runs the statement; any rows it yields are ignored.
                        statement.step();
                        return null;
                    } finally {
                        statement.close();
                    }
            }
          } catch (Throwable throwable) {
            throw rethrow(throwable);
          }
        }

        // Lets checked exceptions from the statement API pass through call() undeclared.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
