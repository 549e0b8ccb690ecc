package org.eu.thedoc.bibtex.databases.models;

public final class ItemDeletionAdapter extends mb.h_2 {
   @Override
   public final String i0() {
      // Deletes by id alone. The model's key and other fields are not used.
      return "DELETE FROM `BibTexModel` WHERE `id` = ?";
   }

   @Override
   public final void f0(androidx.sqlite.SQLiteStatement statement, Object o) {
      statement.k(1, ((BibTexModel) o).getId());
   }

   public ItemDeletionAdapter(int kind) {
      super(kind);
   }
}
