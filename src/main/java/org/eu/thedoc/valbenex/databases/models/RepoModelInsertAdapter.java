/*
 * Binds a RepositoryModel into the sixteen placeholders of an INSERT OR REPLACE statement for the
 * RepoModel table. Each text field is bound as NULL when its getter returns null and as text
 * otherwise, and hidden is stored as 1 or 0. The bind indexes in bind must keep the same order as
 * the column list in createQuery.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class RepoModelInsertAdapter extends androidx.room.EntityInsertAdapter {
  @java.lang.Override
  protected void bind(final androidx.sqlite.SQLiteStatement _statement, final Object _entity) {
    // Any entity that is not a RepositoryModel makes this cast throw.
    final RepositoryModel entity = (RepositoryModel) _entity;
    if (entity.getTitle() == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindText(1, entity.getTitle());
    }
    if (entity.getLabel() == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindText(2, entity.getLabel());
    }
    if (entity.getUri() == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindText(3, entity.getUri());
    }
    if (entity.getDefaultText() == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindText(4, entity.getDefaultText());
    }
    if (entity.getDateFormat() == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindText(5, entity.getDateFormat());
    }
    if (entity.getUidRegex() == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindText(6, entity.getUidRegex());
    }
    if (entity.getDefaultExtension() == null) {
      _statement.bindNull(7);
    } else {
      _statement.bindText(7, entity.getDefaultExtension());
    }
    if (entity.getSyncMechanism() == null) {
      _statement.bindNull(8);
    } else {
      _statement.bindText(8, entity.getSyncMechanism());
    }
    if (entity.getEncryptionMethod() == null) {
      _statement.bindNull(9);
    } else {
      _statement.bindText(9, entity.getEncryptionMethod());
    }
    if (entity.getTitleParseOrder() == null) {
      _statement.bindNull(10);
    } else {
      _statement.bindText(10, entity.getTitleParseOrder());
    }
    if (entity.getMediaLocation() == null) {
      _statement.bindNull(11);
    } else {
      _statement.bindText(11, entity.getMediaLocation());
    }
    // isHidden() is a primitive boolean, so it has no NULL case: true is stored as 1 and false as
    // 0.
    final int _tmpHidden = entity.isHidden() ? 1 : 0;
    _statement.bindLong(12, _tmpHidden);
    if (entity.getBibTex() == null) {
      _statement.bindNull(13);
    } else {
      _statement.bindText(13, entity.getBibTex());
    }
    if (entity.getBibTexFormat() == null) {
      _statement.bindNull(14);
    } else {
      _statement.bindText(14, entity.getBibTexFormat());
    }
    if (entity.getDrawable() == null) {
      _statement.bindNull(15);
    } else {
      _statement.bindText(15, entity.getDrawable());
    }
    // id is bound last. Through nullif in createQuery, an id of 0 becomes NULL and a new id is assigned.
    // With OR REPLACE, a nonzero id replaces the existing row with that id.
    _statement.bindLong(16, entity.getId());
  }

  @java.lang.Override
  protected String createQuery() {
    // Values are matched by position, not by name: getDefaultExtension fills `extension`,
    // getSyncMechanism fills `syncMethod` and getTitleParseOrder fills `titleOrder`. Adding a
    // column means inserting a `?` here and shifting every later index in bind.
    return "INSERT OR REPLACE INTO `RepoModel` (`title`,`label`,`uri`,`defaultText`,`dateFormat`,`uidRegex`,`extension`,`syncMethod`,`encryptionMethod`,`titleOrder`,`mediaLocation`,`hidden`,`bibtex`,`bibtexFormat`,`drawable`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  public RepoModelInsertAdapter(int variant) {
  }
}
