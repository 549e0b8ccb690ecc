/*
 * Binds three statement parameters when invoked on a SQLiteStatement. The two strings go to
 * placeholders 1 and 2, each as SQL NULL when null, and the long goes to placeholder 3. It returns
 * Unit because Kotlin's Function1 must return a value.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class StringPairLongBinder implements kotlin.jvm.functions.Function1 {
    public final String first;
    public final String second;
    public final long value;

    public StringPairLongBinder(String str, String str2, long j) {
        this.first = str;
        this.second = str2;
        this.value = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object object) {
        androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement) object;
        String str = this.first;
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindText(1, str);
        }
        String str2 = this.second;
        if (str2 == null) {
            statement.bindNull(2);
        } else {
            statement.bindText(2, str2);
        }
        statement.bindLong(3, this.value);
        return Unit.INSTANCE;
    }
}
