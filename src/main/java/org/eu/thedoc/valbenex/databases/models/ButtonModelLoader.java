/*
 * Loads every row of buttonmodel into a list of ButtonModel objects when Room invokes it with an
 * open SQLiteConnection. Column positions are looked up by name once, before any row is read. Each
 * step then copies the five text columns and the id into a fresh object. The prepared statement is
 * closed whether the load succeeds or throws.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;
import java.util.List;

public final class ButtonModelLoader implements kotlin.jvm.functions.Function1 {
  @Override
  public Object invoke(final Object o) {
    // The untyped argument must be a SQLiteConnection; anything else fails the cast.
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    final String _sql = "SELECT * FROM buttonmodel";
    final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
    try {
      // getColumnIndexOrThrow throws if the named column is missing from the result, so a table
      // lacking any of these six columns fails before rows are read.
      final int _columnIndexOfTitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
      final int _columnIndexOfIconPath = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "drawable");
      final int _columnIndexOfSubtitle = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "styleStart");
      final int _columnIndexOfHint = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "styleEnd");
      final int _columnIndexOfType = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "action");
      final int _columnIndexOfId = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
      final List<org.eu.thedoc.valbenex.databases.models.ButtonModel> _result = new ArrayList<org.eu.thedoc.valbenex.databases.models.ButtonModel>();
      // step returns false once the rows run out, so an empty table yields an empty list, never
      // null.
      while (_stmt.step()) {
        final org.eu.thedoc.valbenex.databases.models.ButtonModel _item;
        _item = new org.eu.thedoc.valbenex.databases.models.ButtonModel();
        final String _tmpTitle;
        if (_stmt.isNull(_columnIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _stmt.getText(_columnIndexOfTitle);
        }
        _item.title = _tmpTitle;
        final String _tmpIconPath;
        if (_stmt.isNull(_columnIndexOfIconPath)) {
          _tmpIconPath = null;
        } else {
          _tmpIconPath = _stmt.getText(_columnIndexOfIconPath);
        }
        _item.iconPath = _tmpIconPath;
        final String _tmpSubtitle;
        if (_stmt.isNull(_columnIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _stmt.getText(_columnIndexOfSubtitle);
        }
        _item.subtitle = _tmpSubtitle;
        final String _tmpHint;
        if (_stmt.isNull(_columnIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _stmt.getText(_columnIndexOfHint);
        }
        _item.hint = _tmpHint;
        final String _tmpType;
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _stmt.getText(_columnIndexOfType);
        }
        _item.type = _tmpType;
        final int _tmpId;
        // The stored integer is read as a long and cast to int, which keeps only its low 32 bits.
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
