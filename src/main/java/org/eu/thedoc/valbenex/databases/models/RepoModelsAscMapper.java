package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

public final class RepoModelsAscMapper implements pe.l_2 {
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object h(Object obj) {
        try {
            return query((i2.a_2) obj);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private List query(i2.a_2 it) throws Exception {
        i2.c_2 _cursor = it.N0("SELECT * FROM repomodel WHERE hidden == 0 ORDER BY label COLLATE NOCASE ASC");
        try {
            int columnIndexOfCachedColumn$RoomPendingEntryInfo = af.d_2.d(_cursor, "title");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo2 = af.d_2.d(_cursor, "label");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo3 = af.d_2.d(_cursor, "uri");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo4 = af.d_2.d(_cursor, "defaultText");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo5 = af.d_2.d(_cursor, "dateFormat");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo6 = af.d_2.d(_cursor, "uidRegex");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo7 = af.d_2.d(_cursor, "extension");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo8 = af.d_2.d(_cursor, "syncMethod");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo9 = af.d_2.d(_cursor, "encryptionMethod");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo10 = af.d_2.d(_cursor, "titleOrder");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo11 = af.d_2.d(_cursor, "mediaLocation");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo12 = af.d_2.d(_cursor, "hidden");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo13 = af.d_2.d(_cursor, "bibtex");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo14 = af.d_2.d(_cursor, "bibtexFormat");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo15 = af.d_2.d(_cursor, "drawable");
            int columnIndexOfCachedColumn$RoomPendingEntryInfo16 = af.d_2.d(_cursor, "id");
            ArrayList _result = new ArrayList();
            while (_cursor.H0()) {
                RepositoryModel _item = new RepositoryModel();
                String tmp = null;
                if (_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo)) {
                    _item.setTitle(tmp);
                } else {
                    _item.setTitle(_cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo));
                }
                _item.setLabel(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo2) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo2));
                _item.setUri(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo3) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo3));
                _item.setDefaultText(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo4) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo4));
                _item.setDateFormat(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo5) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo5));
                _item.setUidRegex(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo6) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo6));
                _item.setDefaultExtension(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo7) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo7));
                _item.setSyncMechanism(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo8) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo8));
                _item.setEncryptionMethod(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo9) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo9));
                _item.setTitleParseOrder(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo10) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo10));
                _item.setMediaLocation(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo11) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo11));
                _item.setHidden((int) _cursor.getLong(columnIndexOfCachedColumn$RoomPendingEntryInfo12) != 0);
                _item.setBibTex(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo13) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo13));
                _item.setBibTexFormat(_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo14) ? null : _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo14));
                if (!_cursor.isNull(columnIndexOfCachedColumn$RoomPendingEntryInfo15)) {
                    tmp = _cursor.i0(columnIndexOfCachedColumn$RoomPendingEntryInfo15);
                }
                _item.setDrawable(tmp);
                _item.setId((int) _cursor.getLong(columnIndexOfCachedColumn$RoomPendingEntryInfo16));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }
}
