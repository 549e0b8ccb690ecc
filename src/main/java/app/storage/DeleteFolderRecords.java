/*
 * Binds the literal text "folder" to the first two parameters of the statement it receives, then
 * returns Unit.
 */
package app.storage;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.sqlite.SQLiteStatement;

public final class DeleteFolderRecords implements Function1 {

    @Override
    public Object invoke(Object p) {

        SQLiteStatement _stmt = (SQLiteStatement) p;
        _stmt.bindText(1, "folder");
        _stmt.bindText(2, "folder");
        return Unit.INSTANCE;
    }
}
