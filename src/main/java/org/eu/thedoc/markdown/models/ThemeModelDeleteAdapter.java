package org.eu.thedoc.markdown.models;

public final class ThemeModelDeleteAdapter extends mb.h_2 {
	@Override
	public final String i0() {
		return "DELETE FROM `ThemeModel` WHERE `id` = ?";
	}
	
	@Override
	public final void f0(final androidx.sqlite.SQLiteStatement statement, final Object entity) {
		MarkdownStyle markdownStyle = (MarkdownStyle) entity;
		// Only the id is bound; every other field of the model is ignored.
		statement.k(1, (long)markdownStyle.getId());
	}
	
	public ThemeModelDeleteAdapter(int i) {
		super(i);
	}
}
