/*
 * Reads every notificationmodel row, in ascending id order, into a list of ListItemModel objects.
 * Column positions are resolved by name before the loop. For each row, eight values are read into
 * locals and handed to the ListItemModel constructor, and the id is then set separately. The
 * statement is closed in a finally block.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

public final class NotificationModelLoader implements kotlin.jvm.functions.Function1 {
  @Override
  public Object invoke(final Object o) {
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    // ORDER BY id ASC fixes the list order, so index 0 is the row with the smallest id.
    final String _sql = "SELECT * FROM notificationmodel ORDER BY id ASC";
    final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
    try {
      // Each lookup throws if its column is absent, so one missing column fails the whole load
      // before any row is read.
      final int _columnIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
      final int _columnIndexOfContentUri = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentUri");
      final int _columnIndexOfRepository = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "repository");
      final int _columnIndexOfNotificationId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "notificationId");
      final int _columnIndexOfNoteID = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "noteID");
      final int _columnIndexOfChannelId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelId");
      final int _columnIndexOfChannelTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "channelTitle");
      final int _columnIndexOfDrawable = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
      final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      // An empty table gives an empty list, never null.
      final List<org.eu.thedoc.valbenex.databases.models.ListItemModel> _result = new ArrayList<org.eu.thedoc.valbenex.databases.models.ListItemModel>();
      while (_stmt.step()) {
        final org.eu.thedoc.valbenex.databases.models.ListItemModel _item;
        final java.lang.String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        final java.lang.String _tmpContentUri;
        if (_stmt.isNull(_columnIndexOfContentUri)) {
          _tmpContentUri = null;
        } else {
          _tmpContentUri = _stmt.getText(_columnIndexOfContentUri);
        }
        final java.lang.String _tmpRepository;
        if (_stmt.isNull(_columnIndexOfRepository)) {
          _tmpRepository = null;
        } else {
          _tmpRepository = _stmt.getText(_columnIndexOfRepository);
        }
        final int _tmpNotification;
        // notificationId, noteID and drawable are read without a NULL check, and SQLite's integer
        // conversion turns a NULL into 0.
        _tmpNotification = (int)(_stmt.getLong(_columnIndexOfNotificationId));
        final long _tmpNoteID;
        _tmpNoteID = _stmt.getLong(_columnIndexOfNoteID);
        final java.lang.String _tmpChannelId;
        if (_stmt.isNull(_columnIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _stmt.getText(_columnIndexOfChannelId);
        }
        final java.lang.String _tmpChannelTitle;
        if (_stmt.isNull(_columnIndexOfChannelTitle)) {
          _tmpChannelTitle = null;
        } else {
          _tmpChannelTitle = _stmt.getText(_columnIndexOfChannelTitle);
        }
        final int _tmpDrawableId;
        _tmpDrawableId = (int)(_stmt.getLong(_columnIndexOfDrawable));
        // The argument order must match the constructor's parameter order exactly, because
        // neighbouring parameters share types. Swapping contentUri and repository, or channelId
        // and channelTitle, would still compile.
        _item = new org.eu.thedoc.valbenex.databases.models.ListItemModel(_tmpTitle,_tmpContentUri,_tmpRepository,_tmpNotification,_tmpNoteID,_tmpChannelId,_tmpChannelTitle,_tmpDrawableId);
        final int _tmpId;
        // The id is not a constructor argument, so it is set after construction; the int cast
        // keeps the low 32 bits of the stored value.
        _tmpId = (int)(_stmt.getLong(_columnIndexOfId));
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _stmt.close();
    }
  }
}
