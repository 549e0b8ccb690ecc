package org.eu.thedoc.valbenex.databases.models;

public final class NoteDraftDeleteAdapter extends mb.h_2 {
    public NoteDraftDeleteAdapter(int i) {
        super(i);
    }

    @Override
    public final String i0() {
        // Removes one NoteDraftModel row, matched by id.
        return "DELETE FROM `NoteDraftModel` WHERE `id` = ?";
    }

    @Override
    public final void f0(androidx.sqlite.SQLiteStatement statement, Object entity) {
        // The entity must be a FileTimestampModel, or the cast throws. Its id fills the only
        // placeholder.
        statement.k(1, ((FileTimestampModel) entity).getId());
    }
}
