package org.eu.thedoc.valbenex.databases.models;

import serial.AbstractCodec;
import androidx.sqlite.SQLiteStatement;

/**
 * Deletes the SavedSearchModel row whose id matches the model passed to bindArgs. The id is bound
 * at position 1.
 */
public final class SavedSearchDeleter extends AbstractCodec {
        public SavedSearchDeleter(int i) {
            super(i);
        }

        @Override
        public final void bindArgs(SQLiteStatement sqlStatement, Object o) {
            sqlStatement.bindLong(1, ((SortableItemModel) o).getId());
        }

        @Override
        public final String getSql() {
            return "DELETE FROM `SavedSearchModel` WHERE `id` = ?";
        }
    }
