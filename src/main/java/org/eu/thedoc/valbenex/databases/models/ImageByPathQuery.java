/*
 * Looks up at most one image row whose path equals the given string and maps it into a FileModel,
 * or returns null when no row matches. The path is bound as the only parameter, column positions
 * are resolved by name, a single step reads the first row, and the statement is closed in finally.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.List;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ImageByPathQuery implements Function1 {

    public final String path;

    @Override
    public Object invoke(Object db) {
        final SQLiteConnection sqliteDb = (SQLiteConnection) db;
        SQLiteStatement _stmt = sqliteDb.prepare("SELECT * FROM imagemodel WHERE path = (?) LIMIT 1");
        String _tmpPath = this.path;
        try {
            // A null path binds NULL, and since path = NULL is never true in SQL, the query then
            // finds no row and the method returns null.
            if (_tmpPath == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindText(1, _tmpPath);
            }
            // Each getColumnIndexOrThrow throws if the named column is absent; the copies below
            // map name to mimeType, path to uid, lastModified to date, size to modifiedDate and
            // subfolder to uri.
            final int _cursorIndexOfMimeType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
            final int _cursorIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
            final int _cursorIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
            final int _cursorIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastModified");
            final int _cursorIndexOfModifiedDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "size");
            final int _cursorIndexOfBacklinkIds = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "associatedNotes");
            final int _cursorIndexOfUri = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "subfolder");
            final int _cursorIndexOfEncrypted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "encrypted");
            final int _cursorIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
            final FileModel _result;
            // LIMIT 1 means one step is enough; no further rows are read.
            if (_stmt.step()) {
                final FileModel _item_1;
                _item_1 = new FileModel();
                final String _tmpMimeType;
                if (_stmt.isNull(_cursorIndexOfMimeType)) {
                    _tmpMimeType = null;
                } else {
                    _tmpMimeType = _stmt.getText(_cursorIndexOfMimeType);
                }
                _item_1.mimeType = _tmpMimeType;
                final String _tmpType;
                if (_stmt.isNull(_cursorIndexOfType)) {
                    _tmpType = null;
                } else {
                    _tmpType = _stmt.getText(_cursorIndexOfType);
                }
                _item_1.type = _tmpType;
                final String _tmpUid;
                if (_stmt.isNull(_cursorIndexOfUid)) {
                    _tmpUid = null;
                } else {
                    _tmpUid = _stmt.getText(_cursorIndexOfUid);
                }
                _item_1.uid = _tmpUid;
                _item_1.date = _stmt.getLong(_cursorIndexOfDate);
                _item_1.modifiedDate = _stmt.getLong(_cursorIndexOfModifiedDate);
                // associatedNotes holds JSON text that ImageDao.ListConverter.fromJson turns into
                // the integer backlinkIds list; a NULL column passes null to the converter.
                final String _tmpBacklinkIdsJson;
                if (_stmt.isNull(_cursorIndexOfBacklinkIds)) {
                    _tmpBacklinkIdsJson = null;
                } else {
                    _tmpBacklinkIdsJson = _stmt.getText(_cursorIndexOfBacklinkIds);
                }
                final List<Integer> _tmpBacklinkIds;
                _tmpBacklinkIds = ImageDao.ListConverter.fromJson(_tmpBacklinkIdsJson);
                _item_1.backlinkIds = _tmpBacklinkIds;
                final String _tmpUri;
                if (_stmt.isNull(_cursorIndexOfUri)) {
                    _tmpUri = null;
                } else {
                    _tmpUri = _stmt.getText(_cursorIndexOfUri);
                }
                _item_1.uri = _tmpUri;
                final boolean _tmpEncrypted;
                final int _tmpEncryptedValue;
                // encrypted is stored as an integer, and any non-zero value reads as true, so 1
                // and 2 both give true and 0 gives false.
                _tmpEncryptedValue = (int) (_stmt.getLong(_cursorIndexOfEncrypted));
                _tmpEncrypted = _tmpEncryptedValue != 0;
                _item_1.encrypted = _tmpEncrypted;
                final int _tmpId;
                // The id is read as a long and narrowed to int before setId, so a value beyond the
                // int range would wrap.
                _tmpId = (int) (_stmt.getLong(_cursorIndexOfId));
                _item_1.setId(_tmpId);
                _result = _item_1;
            } else {
                // No matching row gives null rather than an empty FileModel, so callers must check
                // for null.
                _result = null;
            }
            return _result;
        } finally {
            _stmt.close();
        }
    }

    public ImageByPathQuery(ImageDaoImpl imageDaoImpl, String str) {
        this.path = str;
    }
}
