/*
 * Writes one ButtonModel as a row of the ButtonModel table. Room's EntityInsertAdapter takes the
 * SQL from createQuery and fills its placeholders through bind for each entity.
 */
package org.eu.thedoc.valbenex.databases.models;

/**
 * Binds ButtonModel fields at positions 1 to 6, in the order of the column list in createQuery.
 */
public final class ButtonModelInsertionAdapter extends androidx.room.EntityInsertAdapter {
  @Override
  protected void bind(
      final androidx.sqlite.SQLiteStatement statement, final Object entity) {
    {org.eu.thedoc.valbenex.databases.models.ButtonModel _cast = (org.eu.thedoc.valbenex.databases.models.ButtonModel) entity;
    // Each String field is bound as NULL when null and as text otherwise. Fields map by position
    // onto columns with other names, for example title into name and type into action.
    String tmpTitle = _cast.title;
    if (tmpTitle == null) {
      statement.bindNull(1);
    } else {
      statement.bindText(1, tmpTitle);
    }
    String tmpIconPath = _cast.iconPath;
    if (tmpIconPath == null) {
      statement.bindNull(2);
    } else {
      statement.bindText(2, tmpIconPath);
    }
    String tmpSubtitle = _cast.subtitle;
    if (tmpSubtitle == null) {
      statement.bindNull(3);
    } else {
      statement.bindText(3, tmpSubtitle);
    }
    String tmpHint = _cast.hint;
    if (tmpHint == null) {
      statement.bindNull(4);
    } else {
      statement.bindText(4, tmpHint);
    }
    String tmpType = _cast.type;
    if (tmpType == null) {
      statement.bindNull(5);
    } else {
      statement.bindText(5, tmpType);
    }
    // The SQL wraps this placeholder in nullif, so an id of 0 is stored as NULL rather than as 0.
    statement.bindLong(6, _cast.getId());
  }}

  @Override
  protected String createQuery() {
    // INSERT OR REPLACE swaps out any existing row that clashes on a unique key instead of
    // failing.
    return "INSERT OR REPLACE INTO `ButtonModel` (`name`,`drawable`,`styleStart`,`styleEnd`,`action`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
  }

  public ButtonModelInsertionAdapter(int kind) {
  }
}
