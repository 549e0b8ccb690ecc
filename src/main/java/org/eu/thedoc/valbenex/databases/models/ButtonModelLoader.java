package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every ButtonModel row into a new list. An empty table gives an empty list, never null.
 */
public final class ButtonModelLoader implements pe.l_2 {
  @Override
  public Object h(final Object o) {
    final i2.a_2 _db = (i2.a_2) o;
    final String _sql = "SELECT * FROM buttonmodel";
    final i2.c_2 _stmt = _db.N0(_sql);
    try {
      // Column names and field names differ: name goes to title, drawable to iconPath, styleStart
      // to subtitle, styleEnd to hint, and action to type. ButtonModelInsertionAdapter writes the
      // same pairs, so change both together.
      final int _columnIndexOfTitle = af.d_2.d(_stmt, "name");
      final int _columnIndexOfIconPath = af.d_2.d(_stmt, "drawable");
      final int _columnIndexOfSubtitle = af.d_2.d(_stmt, "styleStart");
      final int _columnIndexOfHint = af.d_2.d(_stmt, "styleEnd");
      final int _columnIndexOfType = af.d_2.d(_stmt, "action");
      final int _columnIndexOfId = af.d_2.d(_stmt, "id");
      final List<org.eu.thedoc.valbenex.databases.models.ButtonModel> _result = new ArrayList<org.eu.thedoc.valbenex.databases.models.ButtonModel>();
      while (_stmt.H0()) {
        final org.eu.thedoc.valbenex.databases.models.ButtonModel _item;
        _item = new org.eu.thedoc.valbenex.databases.models.ButtonModel();
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.i0(_columnIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final String _tmpIconPath;
        if (_stmt.isNull(_columnIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _stmt.i0(_columnIndexOfIconPath);
        }
        _item.iconPath = _tmpIconPath;
        final String _tmpSubtitle;
        if (_stmt.isNull(_columnIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _stmt.i0(_columnIndexOfSubtitle);
        }
        _item.subtitle = _tmpSubtitle;
        final String _tmpHint;
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _stmt.i0(_columnIndexOfHint);
        }
        _item.hint = _tmpHint;
        final String _tmpType;
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _stmt.i0(_columnIndexOfType);
        }
        _item.type = _tmpType;
        final int _tmpId;
        // id has no null check and is narrowed to int.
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
