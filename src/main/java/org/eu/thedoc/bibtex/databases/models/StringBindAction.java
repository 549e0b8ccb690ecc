/*
 * Binding callback that fills a prepared statement's four placeholders from two strings and
 * returns Kotlin's Unit as a Function1 result.
 */
package org.eu.thedoc.bibtex.databases.models;

import kotlin.Unit;

public final class StringBindAction implements kotlin.jvm.functions.Function1 {
    public final String key;
    public final String data;

    public StringBindAction(String key, String data) {
        this.key = key;
        this.data = data;
    }

    // The key is bound to the first three placeholders, the data to the fourth.
    @Override
    public Object invoke(Object obj) {
        androidx.sqlite.SQLiteStatement b = (androidx.sqlite.SQLiteStatement) obj;
        // Each placeholder is bound on its own, so a null key becomes SQL NULL in all three of its
        // positions, while data is checked separately.
        if(key == null) {
            b.bindNull(1);
        }else{
            b.bindText(1, key);
        }
        if(key == null) {
            b.bindNull(2);
        }else{
            b.bindText(2, key);
        }
        if(key == null) {
            b.bindNull(3);
        }else{
            b.bindText(3, key);
        }
        if(data == null) {
            b.bindNull(4);
        }else{
            b.bindText(4, data);
        }
        // Unit.INSTANCE is the Kotlin no-value result a Function1 must return.
        return Unit.INSTANCE;
    }
}
