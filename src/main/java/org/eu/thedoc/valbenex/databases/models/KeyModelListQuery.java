package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import androidx.room.util.SQLiteStatementUtil;
import datekeys.DateKeyProvider;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import persistence.BoundArgs;
import androidx.room.RoomRawQuery;
import prefstore.MutablePreferences;
import prefstore.PreferenceKeys;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

/**
 * Database callback that does one of three jobs, chosen by kind. Kind 0 maps raw-query rows to
 * NoteKey objects. Kind 1 binds a BoundArgs set onto a statement. Any other kind prunes set-valued
 * preferences. Whatever obj and target are passed in must match the chosen kind, or the casts
 * throw ClassCastException.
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
                            NoteKey noteKey = new NoteKey();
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
                case 1:
                    BoundArgs boundArgs = (BoundArgs) this.target;
                    SQLiteStatement sqlStatement = (SQLiteStatement) obj;
                    // Fails on a null statement before any binding is attempted.
                    Intrinsics.checkNotNullParameter(sqlStatement, "it");
                    int argCount = boundArgs.argCount;
                    // Positions are 1-based and the arrays are indexed by the same number, so each
                    // array needs at least argCount + 1 slots. When argCount is 0 nothing is
                    // bound.
                    if (1 <= argCount) {
                        int index = 1;
                        while (true) {
                            // binding types: 1 null, 2 long, 3 double, 4 string, 5 blob
                            int type = boundArgs.bindingTypes[index];
                            // A type code outside 1..5 binds nothing and leaves that position
                            // unbound.
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        if (type != 4) {
                                            if (type == 5) {
                                                byte[] blob = boundArgs.blobBindings[index];
                                                // A null payload is rejected here rather than bound
                                                // as NULL. A NULL must be sent with type 1.
                                                if (blob == null) {
                                                    throw new IllegalArgumentException("Required value was null.");
                                                }
                                                sqlStatement.bindBlob(index, blob);
                                            }
                                        } else {
                                            String text = boundArgs.stringBindings[index];
                                            if (text == null) {
                                                throw new IllegalArgumentException("Required value was null.");
                                            }
                                            sqlStatement.bindText(index, text);
                                        }
                                    } else {
                                        sqlStatement.bindDouble(index, boundArgs.doubleBindings[index]);
                                    }
                                } else {
                                    sqlStatement.bindLong(index, boundArgs.longBindings[index]);
                                }
                            } else {
                                sqlStatement.bindNull(index);
                            }
                            // Stops after the last position. For argCount 3, positions 1, 2 and 3
                            // are bound.
                            if (index != argCount) {
                                index++;
                            } else {
                                break;
                            }
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    // Keeps only today's entry in each set-valued preference and stores how many were kept.
                    DateKeyProvider dateKeyProvider = (DateKeyProvider) this.target;
                    MutablePreferences mutablePreferences = (MutablePreferences) obj;
                    PreferenceKeys.Key countKey = DateKeyProvider.defaultKey;
                    long count = 0;
                    // Only set-valued entries are touched. Entries of any other type are left
                    // unchanged.
                    for (Map.Entry entry : mutablePreferences.asMap().entrySet()) {
                        if (entry.getValue() instanceof Set) {
                            PreferenceKeys.Key entryKey = (PreferenceKeys.Key) entry.getKey();
                            Set set = (Set) entry.getValue();
                            String today = dateKeyProvider.formatDate(System.currentTimeMillis());
                            if (set.contains(today)) {
                                Object[] elements = {today};
                                // Replaces the set with a read-only set holding only today's key.
                                // requireNonNull throws if formatDate returned null.
                                HashSet single = new HashSet<>(1);
                                Object element = elements[0];
                                Objects.requireNonNull(element);
                                if (!single.add(element)) {
                                    throw new IllegalArgumentException(androidx.datastore.preferences.protobuf.u0_2.e(element,
                                            "duplicate element: "));
                                }
                                mutablePreferences.put(entryKey, Collections.unmodifiableSet(single));
                                count++;
                            } else {
                                // A set that lacks today's key is removed entirely, not left
                                // empty.
                                mutablePreferences.remove(entryKey);
                            }
                        }
                    }
                    // Example: of three sets, two contain today, so 2 is stored. When no set is
                    // kept, the count key is removed rather than set to 0.
                    if (count == 0) {
                        mutablePreferences.remove(countKey);
                        return null;
                    }
                    mutablePreferences.put(countKey, Long.valueOf(count));
                    return null;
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
