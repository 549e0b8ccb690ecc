/*
 * Runs a full-text search on notemodel_fts with two MATCH expressions. It returns the docids of
 * rows that match either expression, newest date first, as an ArrayList of Integer.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class NoteSearchQuery
		implements kotlin.jvm.functions.Function1 {
	
	public final String firstMatch;
	public final String secondMatch;

	public NoteSearchQuery(String firstMatch, String secondMatch) {
		this.firstMatch = firstMatch;
		this.secondMatch = secondMatch;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			String query = "SELECT docid FROM notemodel_fts WHERE content MATCH (?) OR content MATCH (?) ORDER by date DESC";
			androidx.sqlite.SQLiteStatement statement = connection.prepare(query);
			try {
				int i = 1;
				String string = firstMatch;
				// A null expression is bound as SQL NULL rather than rejected.
				if (string == null) {
					statement.bindNull(i);
				} else {
					statement.bindText(i, string);
				}
				i = 2;
				string = secondMatch;
				if (string == null) {
					statement.bindNull(i);
				} else {
					statement.bindText(i, string);
				}
				ArrayList<Integer> ids = new ArrayList<>();
				while (statement.step()) {
					// A NULL docid is kept as a null element, so callers may see nulls. The long
					// docid is cast to int, keeping only its low 32 bits.
					ids.add(statement.isNull(0) ? null : Integer.valueOf((int) statement.getLong(0)));
				}
				return ids;
			} finally {
				statement.close();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions from the statement API unchanged.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
