/*
 * Deletes one ThemeModel row by id: bind writes only the model's id into the single placeholder,
 * so every other field is ignored.
 */
package org.eu.thedoc.markdown.models;

public final class ThemeModelDeleteAdapter extends androidx.room.EntityDeleteOrUpdateAdapter {
	@Override
	protected String createQuery() {
		return "DELETE FROM `ThemeModel` WHERE `id` = ?";
	}
	
	@Override
	protected void bind(final androidx.sqlite.SQLiteStatement statement, final Object entity) {
		MarkdownStyle markdownStyle = (MarkdownStyle) entity;
		statement.bindLong(1, (long)markdownStyle.getId());
	}
	
	public ThemeModelDeleteAdapter(int i) {
	}
}
