package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Database callback that does one of two jobs, chosen by kind. Kind 0 maps raw-query rows to
 * KeyModel objects. Any other kind binds a RoomSQLiteQuery's arguments onto a statement. Whatever
 * obj and target are passed in must match the chosen kind, or the casts throw
 * ClassCastException.
 */
public final class KeyModelListQuery implements Function1 {
        // Selects which of the callbacks below this instance runs.
        public final int kind;
        public final Object target;

        public KeyModelListQuery(Object _argument, int _index) {
            this.kind = _index;
            this.target = _argument;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            switch (this.kind) {
                case 0:
                    RoomRawQuery rawQuery = (RoomRawQuery) this.target;
                    SQLiteStatement statement = ((SQLiteConnection) obj).prepare(rawQuery.getSql());
                    // Arguments are bound before the first step, so every row read below sees
                    // them.
                    rawQuery.getBindingFunction().invoke(statement);
                    try {
                        // Columns are found by name, so the column order of the raw SQL does not
                        // matter.
                        int nameIndex = SQLiteStatementUtil.getColumnIndex(statement, "name");
                        int metaStateIndex = SQLiteStatementUtil.getColumnIndex(statement, "mMetaState");
                        int keycodeIndex = SQLiteStatementUtil.getColumnIndex(statement, "mKeycode");
                        int idIndex = SQLiteStatementUtil.getColumnIndex(statement, "id");
                        ArrayList keys = new ArrayList();
                        while (statement.step()) {
                            KeyModel noteKey = new KeyModel();
                            noteKey.name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                            // The narrowing cast keeps only the low 32 bits of the stored integer.
                            noteKey.rank = (int) statement.getLong(metaStateIndex);
                            noteKey.version = (int) statement.getLong(keycodeIndex);
                            noteKey.setId((int) statement.getLong(idIndex));
                            keys.add(noteKey);
                        }
                        // A query with no rows returns an empty list, never null.
                        return keys;
                    } finally {
                        // Runs on every path, including a failure while reading a row.
                        statement.close();
                    }
                default:
                    androidx.room.RoomSQLiteQuery boundArgs = (androidx.room.RoomSQLiteQuery) this.target;
                    SQLiteStatement sqlStatement = (SQLiteStatement) obj;
                    // Fails on a null statement before any binding is attempted.
                    Intrinsics.checkNotNullParameter(sqlStatement, "it");
                    // Binds each argument at its 1-based position with the type it was given.
                    boundArgs.bindTo(sqlStatement);
                    return Unit.INSTANCE;
            }
          } catch (Throwable throwable) {
            // Passes any failure on unchanged, checked or not.
            throw rethrow(throwable);
          }
        }

        // Lets checked exceptions from the statement API pass through call() undeclared.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
