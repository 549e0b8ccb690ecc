/*
 * Delete adapter for SavedSearchModel rows: Room runs the SQL from createQuery and bind puts the
 * model's id into its single placeholder; the constructor's int is ignored.
 */
package org.eu.thedoc.valbenex.databases.models;

import androidx.sqlite.SQLiteStatement;

public final class SavedSearchDeleter extends androidx.room.EntityDeleteOrUpdateAdapter {
        public SavedSearchDeleter(int i) {
        }

        @Override
        protected void bind(SQLiteStatement sqlStatement, Object o) {
            sqlStatement.bindLong(1, ((SortableItemModel) o).getId());
        }

        @Override
        protected String createQuery() {
            return "DELETE FROM `SavedSearchModel` WHERE `id` = ?";
        }
    }
