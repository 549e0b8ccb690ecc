/*
 * Builds the INSERT OR REPLACE statement and binds one entity for either of two tables, chosen by
 * kind when the adapter is constructed. Room's EntityInsertAdapter takes the SQL from createQuery
 * and fills its placeholders through bind, so a single instance writes to only one table.
 */
package org.eu.thedoc.valbenex.databases.models;

/**
 * kind 0 writes NotificationModel from a ListItemModel, and any other value writes
 * YamlAttributeModel.
 */
public final class NotificationOrYamlAttributeInsertionAdapter extends androidx.room.EntityInsertAdapter {

  public final int kind;

  public NotificationOrYamlAttributeInsertionAdapter(int kind) {
    this.kind = kind;
  }

  @Override
  protected String createQuery() {
    // createQuery and bind must branch on kind the same way: the first SQL has 9 placeholders, the second
    // has 5.
    switch (kind) {
      case 0:
        return "INSERT OR REPLACE INTO `NotificationModel` (`title`,`contentUri`,`repository`,`notificationId`,`noteID`,`channelId`,`channelTitle`,`drawable`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      default:
        return "INSERT OR REPLACE INTO `YamlAttributeModel` (`name`,`secretCode`,`yamlCodedTitle`,`drawable`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
    }
  }

  @Override
  protected void bind(
      final androidx.sqlite.SQLiteStatement statement, final Object entity) {
    switch (kind) {
      case 0:{
      {
        // The entity must be a ListItemModel here, or the cast fails. Its fields bind by position
        // onto NotificationModel columns: title, author and tags go into title, contentUri and
        // repository. wordCount and modifiedDate go into notificationId and noteID, filename and
        // subfolder into channelId and channelTitle, and type into drawable.
        ListItemModel _cast = (ListItemModel) entity;
        String tmpTitle = _cast.title;
        if (tmpTitle == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, tmpTitle);
        }
        String tmpAuthor = _cast.author;
        if (tmpAuthor == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, tmpAuthor);
        }
        String tmpTags = _cast.tags;
        if (tmpTags == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, tmpTags);
        }
        // wordCount, modifiedDate and type are bound as longs, with no null branch.
        statement.bindLong(4, _cast.wordCount);
        statement.bindLong(5, _cast.modifiedDate);
        String tmpFilename = _cast.filename;
        if (tmpFilename == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, tmpFilename);
        }
        String tmpSubfolder = _cast.subfolder;
        if (tmpSubfolder == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, tmpSubfolder);
        }
        statement.bindLong(8, _cast.type);
        // Bound last to match nullif(?, 0), so an id of 0 is written as NULL rather than 0.
        statement.bindLong(9, _cast.getId());
      }
        return;
      }
      default:{
      {
        // The entity must be a YamlAttributeModel. Its key, value, description and icon bind to
        // name, secretCode, yamlCodedTitle and drawable, each as NULL when null.
        YamlAttributeModel _cast = (YamlAttributeModel) entity;
        String tmpKey = _cast.key;
        if (tmpKey == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, tmpKey);
        }
        String tmpValue = _cast.value;
        if (tmpValue == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, tmpValue);
        }
        String tmpDescription = _cast.description;
        if (tmpDescription == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, tmpDescription);
        }
        String tmpIcon = _cast.icon;
        if (tmpIcon == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, tmpIcon);
        }
        statement.bindLong(5, _cast.getId());
      }
        return;
      }
    }

  }
}
