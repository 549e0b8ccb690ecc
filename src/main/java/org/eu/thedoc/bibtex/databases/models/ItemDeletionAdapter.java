/*
 * Deletes one BibTexModel row matched only by its id, so every other field of the given model is
 * ignored.
 */
package org.eu.thedoc.bibtex.databases.models;

public final class ItemDeletionAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
   @Override
   protected String createQuery() {
      return "DELETE FROM `BibTexModel` WHERE `id` = ?";
   }

   @Override
   protected void bind(androidx.sqlite.SQLiteStatement statement, Object o) {
      statement.bindLong(1, ((BibTexModel) o).getId());
   }

   public ItemDeletionAdapter(int kind) {
   }
}
