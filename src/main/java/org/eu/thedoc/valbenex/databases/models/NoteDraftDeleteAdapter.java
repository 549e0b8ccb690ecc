package org.eu.thedoc.valbenex.databases.models;

public final class NoteDraftDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
    public NoteDraftDeleteAdapter(int i) {
    }

    @Override
    protected String createQuery() {
        // Removes one NoteDraftModel row, matched by id.
        return "DELETE FROM `NoteDraftModel` WHERE `id` = ?";
    }

    @Override
    protected void bind(androidx.sqlite.SQLiteStatement statement, Object entity) {
        // The entity must be a NoteDraftModel, or the cast throws. Its id fills the only
        // placeholder.
        statement.bindLong(1, ((NoteDraftModel) entity).getId());
    }
}
