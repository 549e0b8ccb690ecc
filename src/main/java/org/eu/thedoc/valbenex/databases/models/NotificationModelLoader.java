package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns every notificationmodel row as a ListItemModel, lowest id first. An empty table yields
 * an empty list.
 */
public final class NotificationModelLoader implements pe.l_2 {
  @Override
  public Object h(final Object o) {
    final i2.a_2 _db = (i2.a_2) o;
    final String _sql = "SELECT * FROM notificationmodel ORDER BY id ASC";
    final i2.c_2 _stmt = _db.N0(_sql);
    try {
      final int _columnIndexOfTitle = af.d_2.d(_stmt, "title");
      final int _columnIndexOfContentUri = af.d_2.d(_stmt, "contentUri");
      final int _columnIndexOfRepository = af.d_2.d(_stmt, "repository");
      final int _columnIndexOfNotificationId = af.d_2.d(_stmt, "notificationId");
      final int _columnIndexOfNoteID = af.d_2.d(_stmt, "noteID");
      final int _columnIndexOfChannelId = af.d_2.d(_stmt, "channelId");
      final int _columnIndexOfChannelTitle = af.d_2.d(_stmt, "channelTitle");
      final int _columnIndexOfDrawable = af.d_2.d(_stmt, "drawable");
      final int _columnIndexOfId = af.d_2.d(_stmt, "id");
      final List<org.eu.thedoc.valbenex.databases.models.ListItemModel> _result = new ArrayList<org.eu.thedoc.valbenex.databases.models.ListItemModel>();
      while (_stmt.H0()) {
        final org.eu.thedoc.valbenex.databases.models.ListItemModel _item;
        final java.lang.String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.i0(_columnIndexOfTitle);
        }
        final java.lang.String _tmpContentUri;
        if (_stmt.isNull(_columnIndexOfContentUri)) {
          _tmpContentUri = null;
        } else {
          _tmpContentUri = _stmt.i0(_columnIndexOfContentUri);
        }
        final java.lang.String _tmpRepository;
        if (_stmt.isNull(_columnIndexOfRepository)) {
          _tmpRepository = null;
        } else {
          _tmpRepository = _stmt.i0(_columnIndexOfRepository);
        }
        final int _tmpNotification;
        // notificationId and drawable are narrowed to int, while noteID stays long.
        _tmpNotification = (int)(_stmt.getLong(_columnIndexOfNotificationId));
        final long _tmpNoteID;
        _tmpNoteID = _stmt.getLong(_columnIndexOfNoteID);
        final java.lang.String _tmpChannelId;
        if (_stmt.isNull(_columnIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _stmt.i0(_columnIndexOfChannelId);
        }
        final java.lang.String _tmpChannelTitle;
        if (_stmt.isNull(_columnIndexOfChannelTitle)) {
          _tmpChannelTitle = null;
        } else {
          _tmpChannelTitle = _stmt.i0(_columnIndexOfChannelTitle);
        }
        final int _tmpDrawableId;
        _tmpDrawableId = (int)(_stmt.getLong(_columnIndexOfDrawable));
        // Constructor arguments are positional: title, contentUri, repository, notificationId,
        // noteID, channelId, channelTitle, drawable. NotificationOrYamlAttributeInsertionAdapter
        // kind 0 binds these columns in the same order, so both sides must change together.
        _item = new org.eu.thedoc.valbenex.databases.models.ListItemModel(_tmpTitle,_tmpContentUri,_tmpRepository,_tmpNotification,_tmpNoteID,_tmpChannelId,_tmpChannelTitle,_tmpDrawableId);
        // id is not a constructor argument, so it is set after construction.
        final int _tmpId;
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
