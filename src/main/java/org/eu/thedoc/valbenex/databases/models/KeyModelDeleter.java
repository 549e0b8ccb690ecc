package org.eu.thedoc.valbenex.databases.models;

public final class KeyModelDeleter extends mb.h_2 {
	public KeyModelDeleter(int val) {
		super(val);
	}

	@Override
	public final void f0(androidx.sqlite.SQLiteStatement statement, Object entity) {
		final NoteKey noteKey = (NoteKey) entity;
		// Only the id is bound. It fills the single placeholder in the DELETE text below.
		statement.k(1, noteKey.getId());
	}

	@Override
	public final String i0() {
		return "DELETE FROM `KeyModel` WHERE `id` = ?";
	}
}
