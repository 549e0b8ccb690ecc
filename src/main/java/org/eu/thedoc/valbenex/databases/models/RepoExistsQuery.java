/*
 * Reports as a Boolean whether any repomodel row has the stored title, using the SQLiteConnection
 * passed to invoke; the statement is closed in finally.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class RepoExistsQuery implements Function1 {
        public final String title;

        public RepoExistsQuery(String str) {
            this.title = str;
        }

        @Override
        public final Object invoke(Object obj) {
          try {
            SQLiteStatement statement = ((SQLiteConnection) obj).prepare("SELECT EXISTS(SELECT 1 FROM repomodel WHERE title = ? LIMIT 1)");
            String str = this.title;
            try {
                if (str == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindText(1, str);
                }
                // EXISTS returns exactly one row holding 0 or 1, so the result is that value
                // tested for non-zero, and false if step found no row. A null title binds NULL,
                // which never equals a title, giving false.
                return Boolean.valueOf(statement.step() && ((int) statement.getLong(0)) != 0);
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
