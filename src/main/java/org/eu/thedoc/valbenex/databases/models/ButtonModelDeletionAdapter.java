package org.eu.thedoc.valbenex.databases.models;

import serial.AbstractCodec;
import androidx.sqlite.SQLiteStatement;

public final class ButtonModelDeletionAdapter extends AbstractCodec {
    public ButtonModelDeletionAdapter(int i) {
        super(i);
    }

    @Override
    public String getSql() {
        return "DELETE FROM `ButtonModel` WHERE `id` = ?";
    }

    @Override
    public void bindArgs(SQLiteStatement statement, Object model) {
        // The entity must be a ButtonModel or the cast throws; its id fills the only placeholder.
        statement.bindLong(1, ((ButtonModel) model).getId());
    }
}
