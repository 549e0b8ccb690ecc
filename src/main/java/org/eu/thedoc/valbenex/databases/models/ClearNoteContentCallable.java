/*
 * Sets the content of the notemodel row whose id equals noteId to an empty string rather than
 * NULL, then returns null. If no row has that id, the update changes nothing.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class ClearNoteContentCallable implements kotlin.jvm.functions.Function1 {
  public final long noteId;

  public ClearNoteContentCallable(long l) {
    this.noteId = l;
  }
  @Override
  public Object invoke(final Object o) {
    final androidx.sqlite.SQLiteConnection _db = (androidx.sqlite.SQLiteConnection) o;
    final String _sql = "UPDATE notemodel SET content = (?) WHERE id = ? ";
    final androidx.sqlite.SQLiteStatement _stmt = _db.prepare(_sql);
    try {
      int _argIndex = 1;
      final String _tmpContent = "";
      _stmt.bindText(_argIndex, _tmpContent);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, noteId);
      _stmt.step();
    } finally {
      _stmt.close();
    }
    return null;
  }
}
