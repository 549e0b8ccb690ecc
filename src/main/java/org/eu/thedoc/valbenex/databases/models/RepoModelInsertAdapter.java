package org.eu.thedoc.valbenex.databases.models;

public final class RepoModelInsertAdapter extends mb.h_2 {
  @java.lang.Override
  public final void f0(final androidx.sqlite.SQLiteStatement _statement, final Object _entity) {
    final RepositoryModel entity = (RepositoryModel) _entity;
    if (entity.getTitle() == null) {
      _statement.m(1);
    } else {
      _statement.bindText(1, entity.getTitle());
    }
    if (entity.getLabel() == null) {
      _statement.m(2);
    } else {
      _statement.bindText(2, entity.getLabel());
    }
    if (entity.getUri() == null) {
      _statement.m(3);
    } else {
      _statement.bindText(3, entity.getUri());
    }
    if (entity.getDefaultText() == null) {
      _statement.m(4);
    } else {
      _statement.bindText(4, entity.getDefaultText());
    }
    if (entity.getDateFormat() == null) {
      _statement.m(5);
    } else {
      _statement.bindText(5, entity.getDateFormat());
    }
    if (entity.getUidRegex() == null) {
      _statement.m(6);
    } else {
      _statement.bindText(6, entity.getUidRegex());
    }
    if (entity.getDefaultExtension() == null) {
      _statement.m(7);
    } else {
      _statement.bindText(7, entity.getDefaultExtension());
    }
    if (entity.getSyncMechanism() == null) {
      _statement.m(8);
    } else {
      _statement.bindText(8, entity.getSyncMechanism());
    }
    if (entity.getEncryptionMethod() == null) {
      _statement.m(9);
    } else {
      _statement.bindText(9, entity.getEncryptionMethod());
    }
    if (entity.getTitleParseOrder() == null) {
      _statement.m(10);
    } else {
      _statement.bindText(10, entity.getTitleParseOrder());
    }
    if (entity.getMediaLocation() == null) {
      _statement.m(11);
    } else {
      _statement.bindText(11, entity.getMediaLocation());
    }
    // hidden is stored as 1 or 0.
    final int _tmp = entity.isHidden() ? 1 : 0;
    _statement.k(12, _tmp);
    if (entity.getBibTex() == null) {
      _statement.m(13);
    } else {
      _statement.bindText(13, entity.getBibTex());
    }
    if (entity.getBibTexFormat() == null) {
      _statement.m(14);
    } else {
      _statement.bindText(14, entity.getBibTexFormat());
    }
    if (entity.getDrawable() == null) {
      _statement.m(15);
    } else {
      _statement.bindText(15, entity.getDrawable());
    }
    // id is bound last. Through nullif in i0, an id of 0 becomes NULL and a new id is assigned.
    // With OR REPLACE, a nonzero id replaces the existing row with that id.
    _statement.k(16, entity.getId());
  }

  @java.lang.Override
  public final String i0() {
    return "INSERT OR REPLACE INTO `RepoModel` (`title`,`label`,`uri`,`defaultText`,`dateFormat`,`uidRegex`,`extension`,`syncMethod`,`encryptionMethod`,`titleOrder`,`mediaLocation`,`hidden`,`bibtex`,`bibtexFormat`,`drawable`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  public RepoModelInsertAdapter(int variant) {
    super(variant);
  }
}
