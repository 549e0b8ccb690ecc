/*
 * Room adapter that deletes a KeyModel row by its id, binding the entity's id into the single
 * placeholder of the delete statement.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class KeyModelDeleter extends androidx.room.EntityDeleteOrUpdateAdapter {
	public KeyModelDeleter(int val) {
	}

	@Override
	protected void bind(androidx.sqlite.SQLiteStatement statement, Object entity) {
		final KeyModel noteKey = (KeyModel) entity;
		// The id fills parameter 1, which is the one `?` in createQuery's WHERE clause.
		statement.bindLong(1, noteKey.getId());
	}

	@Override
	protected String createQuery() {
		return "DELETE FROM `KeyModel` WHERE `id` = ?";
	}
}
