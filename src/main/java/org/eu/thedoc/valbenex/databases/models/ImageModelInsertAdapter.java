/*
 * Binds a FileModel into the nine placeholders of an INSERT OR REPLACE statement for the
 * ImageModel table, matching createQuery's order. Nullable strings become NULL, the backlink id
 * list is stored as JSON text, and the boolean is stored as 1 or 0.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class ImageModelInsertAdapter extends androidx.room.EntityInsertAdapter {
  @java.lang.Override
  protected void bind(final androidx.sqlite.SQLiteStatement _statement, final Object _entity) {
    // Any entity that is not a FileModel makes this cast throw.
    final FileModel entity = (FileModel) _entity;
    if (entity.mimeType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindText(1, entity.mimeType);
    }
    if (entity.type == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindText(2, entity.type);
    }
    if (entity.uid == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindText(3, entity.uid);
    }
    _statement.bindLong(4, entity.date);
    _statement.bindLong(5, entity.modifiedDate);
    // A new Gson instance is built on each bind call, so nothing is shared between rows.
    final com.google.gson.Gson _tmpConverter= new com.google.gson.Gson();
    final String _tmpBacklinkIds;
    if (entity.backlinkIds == null) {
      _tmpBacklinkIds = null;
    }
    else {
      // The list is serialised with the IntegerListToken type. A null list stays null and is bound
      // as NULL just below.
      _tmpBacklinkIds = _tmpConverter.toJson(entity.backlinkIds, new IntegerListToken().getType());
    }
    if (_tmpBacklinkIds == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindText(6, _tmpBacklinkIds);
    }
    if (entity.uri == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindText(7, entity.uri);
    }
    final int _tmpEncrypted = entity.encrypted ? 1 : 0;
    _statement.bindLong(8, _tmpEncrypted);
    _statement.bindLong(9, entity.getId());
  }

  @java.lang.Override
  protected String createQuery() {
    // Placeholders are filled by position in bind. A bound id of 0 passes through nullif and
    // arrives as NULL.
    return "INSERT OR REPLACE INTO `ImageModel` (`name`,`type`,`path`,`lastModified`,`size`,`associatedNotes`,`subfolder`,`encrypted`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  public ImageModelInsertAdapter(int variant) {
  }
}
