/*
 * Runs a raw query on a connection and maps each result row to a FileModel, closing the statement
 * once the rows are read or reading fails. Columns are found by name, so their order in the query
 * does not matter, but all nine must be present.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Reads the file rows of a raw query. (Room's own connection-manager callback, which R8 had
 * merged in as a second mode, is left to Room.)
 */
public final class FileListQuery implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final Object query;

    public FileListQuery(FileListDataSource fileDao_Impl, androidx.room.RoomRawQuery rawQuery) {
        this.mode = 0;
        this.query = rawQuery;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object _connection) {
        return queryFiles((androidx.sqlite.SQLiteConnection) _connection);
    }

    private List<FileModel> queryFiles(androidx.sqlite.SQLiteConnection _connection) {
        androidx.room.RoomRawQuery _query = (androidx.room.RoomRawQuery) query;
        try {
            // The statement is prepared from the query's SQL and then filled by the query's own
            // binding function, which binds its placeholder values.
            androidx.sqlite.SQLiteStatement _stmt = _connection.prepare(_query.getSql());
            _query.getBindingFunction().invoke(_stmt);
            try {
                // Each lookup throws if its column is missing, so a projection lacking any of
                // these names fails before a row is read.
                int columnIndexOrThrow = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
                int columnIndexOrThrow2 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
                int columnIndexOrThrow3 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
                int columnIndexOrThrow4 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastModified");
                int columnIndexOrThrow5 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
                int columnIndexOrThrow6 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "associatedNotes");
                int columnIndexOrThrow7 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subfolder");
                int columnIndexOrThrow8 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encrypted");

                int columnIndexOrThrow9 = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
                ArrayList arrayList = new ArrayList();
                while (_stmt.step()) {
                    FileModel fileModel = new FileModel();
                    // Column names and fields differ: name goes to mimeType, path to uid,
                    // lastModified to date, size to modifiedDate and subfolder to uri.
                    fileModel.mimeType = _stmt.isNull(columnIndexOrThrow) ? null : _stmt.getText(columnIndexOrThrow);
                    fileModel.type = _stmt.isNull(columnIndexOrThrow2) ? null : _stmt.getText(columnIndexOrThrow2);
                    fileModel.uid = _stmt.isNull(columnIndexOrThrow3) ? null : _stmt.getText(columnIndexOrThrow3);
                    // These numeric columns are read without a null check, so a NULL value comes
                    // back as 0.
                    fileModel.date = _stmt.getLong(columnIndexOrThrow4);
                    fileModel.modifiedDate = _stmt.getLong(columnIndexOrThrow5);
                    String associatedNotes = _stmt.isNull(columnIndexOrThrow6) ? null : _stmt.getText(columnIndexOrThrow6);
                    fileModel.backlinkIds = ImageDao.ListConverter.fromJson(associatedNotes);
                    fileModel.uri = _stmt.isNull(columnIndexOrThrow7) ? null : _stmt.getText(columnIndexOrThrow7);
                    // Any nonzero integer reads as encrypted; zero or NULL reads as not encrypted.
                    fileModel.encrypted = ((int) _stmt.getLong(columnIndexOrThrow8)) != 0;

                    // The id is narrowed from long to int, keeping only the low 32 bits.
                    fileModel.setId((int) _stmt.getLong(columnIndexOrThrow9));
                    arrayList.add(fileModel);

                }
                _stmt.close();
                return arrayList;
            } catch (Throwable th) {
                _stmt.close();
                throw th;
            }
        } catch (Throwable th2) {
            // The unchecked cast inside sneakyThrow lets the original throwable, checked or not,
            // escape unwrapped; its RuntimeException return type only exists so this line can be
            // written as a throw.
            throw sneakyThrow(th2);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
