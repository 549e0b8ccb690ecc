/*
 * Maps each row of a prepared SQL query to a FontInfo and returns the rows as a list, or, in a
 * second mode, completes a pending call. The int state set by the constructor picks the branch
 * invokeSuspend runs, and captured holds the BoundQuery or the PendingCall for that branch. In
 * state 0 the argument must be a SqlConnection: the query's SQL is prepared on it, its binder
 * fills the parameters, and rows are stepped until none remain. The statement is closed in a
 * finally block whether reading finishes or throws.
 */
package app.fonts;

import java.util.ArrayList;

import async.PendingCall;

import functions.UnaryFunction;

import kotlin.Unit;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;
import org.eu.thedoc.basemodule.utils.converters.StringMapJsonConverter;

import query.BoundQuery;

import sqlite.SqlConnection;
import sqlite.SqlStatement;

import sqlutil.StatementUtil;

public final class FontListLoader implements UnaryFunction {
    public final Object captured;
    public final int state;

    public FontListLoader(BoundQuery captured) {
        this.state = 0;
        this.captured = captured;
    }

    public FontListLoader(PendingCall captured, PendingCall.Callback completion) {
        this.state = 1;
        this.captured = captured;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.state) {
            case 0:
                BoundQuery query = (BoundQuery) this.captured;
                SqlStatement statement = ((SqlConnection) result).prepare(query.sql);
                // The binder runs before the first step, so every parameter is bound before any
                // row is read.
                query.binder.invokeSuspend(statement);
                try {
                    // Each column index is looked up by name once, before any row is read, and
                    // reused for every row.
                    int familyIndex = StatementUtil.columnIndex(statement, "family");
                    int variantsIndex = StatementUtil.columnIndex(statement, "variants");
                    int subsetsIndex = StatementUtil.columnIndex(statement, "subsets");
                    int versionIndex = StatementUtil.columnIndex(statement, "version");
                    int lastModifiedIndex = StatementUtil.columnIndex(statement, "lastModified");
                    int filesIndex = StatementUtil.columnIndex(statement, "files");
                    int categoryIndex = StatementUtil.columnIndex(statement, "category");
                    int kindIndex = StatementUtil.columnIndex(statement, "kind");
                    int idIndex = StatementUtil.columnIndex(statement, "id");
                    ArrayList arrayList = new ArrayList();
                    while (statement.step()) {
                        FontInfo font = new FontInfo();
                        // For nullable text columns, SQL NULL is checked with isNull first and
                        // mapped to null, so getText is never called on a NULL cell.
                        font.setFamily(statement.isNull(familyIndex) ? null : statement.getText(familyIndex));
                        // For the JSON columns the NULL check happens before conversion, so the
                        // converter receives null for a NULL cell.
                        font.setVariants(StringListJsonConverter.fromJson(statement.isNull(variantsIndex) ? null : statement.getText(variantsIndex)));
                        font.setSubsets(StringListJsonConverter.fromJson(statement.isNull(subsetsIndex) ? null : statement.getText(subsetsIndex)));
                        font.setVersion(statement.isNull(versionIndex) ? null : statement.getText(versionIndex));
                        font.setLastModified(statement.isNull(lastModifiedIndex) ? null : statement.getText(lastModifiedIndex));
                        font.setFiles(StringMapJsonConverter.fromJson(statement.isNull(filesIndex) ? null : statement.getText(filesIndex)));
                        font.setCategory(statement.isNull(categoryIndex) ? null : statement.getText(categoryIndex));
                        font.setKind(statement.isNull(kindIndex) ? null : statement.getText(kindIndex));
                        // The id is read without a null check and narrowed from long to int by a
                        // plain cast, which keeps only the low 32 bits of larger values.
                        font.setId((int) statement.getLong(idIndex));
                        arrayList.add(font);
                    }
                    // A query that matches no rows returns an empty list.
                    return arrayList;
                } finally {
                    statement.close();
                }
            default:
                // Every state other than 0 lands here; the call is completed with null and Unit is
                // returned.
                PendingCall call = (PendingCall) this.captured;
                Throwable th = (Throwable) result;
                call.complete(null);
                return Unit.INSTANCE;
        }
    }
}
