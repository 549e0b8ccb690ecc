/*
 * Deletes the imagemodel rows whose path equals the stored string, using the SQLiteConnection
 * passed to invoke, and returns Room's count of rows changed by that DELETE.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ImageDeleteByPath implements Function1 {
        public final String path;

        public ImageDeleteByPath(String str) {
            this.path = str;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            SQLiteConnection sqlDatabase = (SQLiteConnection) obj;
            SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM imagemodel WHERE path = (?)");
            String str = this.path;
            try {
                // A null path binds NULL; path = NULL never matches in SQL, so nothing is deleted
                // and the count is 0.
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, str);
                }
                statement.step();
                // The count is read right after step on the same connection, so it reflects this
                // DELETE and not an earlier statement.
                return androidx.room.util.SQLiteConnectionUtil.getTotalChangedRows(sqlDatabase);
            } finally {
                statement.close();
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
