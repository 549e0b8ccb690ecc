package org.eu.thedoc.valbenex.databases.models;

public final class ClearNoteContentCallable implements pe.l_2 {
  public final long noteId;

  public ClearNoteContentCallable(long l) {
    this.noteId = l;
  }
  @Override
  public Object h(final Object o) {
    final i2.a_2 _db = (i2.a_2) o;
    // content becomes an empty string, not NULL. An id with no matching row updates nothing. This
    // always returns null.
    final String _sql = "UPDATE notemodel SET content = (?) WHERE id = ? ";
    final i2.c_2 _stmt = _db.N0(_sql);
    try {
      int _argIndex = 1;
      final String _tmpContent = "";
      _stmt.I(_argIndex, _tmpContent);
      _argIndex = 2;
      _stmt.k(_argIndex, noteId);
      _stmt.H0();
    } finally {
      _stmt.close();
    }
    return null;
  }
}
