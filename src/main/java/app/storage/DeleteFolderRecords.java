package app.storage;

import functions.Transform;

import kotlin.Unit;

import sqlite.SqlStatement;

/**
 * Binder for a statement prepared elsewhere that has two placeholders. Both get the literal
 * "folder".
 */
public final class DeleteFolderRecords implements Transform {

    @Override
    public Object apply(Object p) {

        SqlStatement _stmt = (SqlStatement) p;
        _stmt.bindText(1, "folder");
        _stmt.bindText(2, "folder");
        return Unit.INSTANCE;
    }
}
