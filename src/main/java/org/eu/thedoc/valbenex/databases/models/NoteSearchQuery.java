package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Returns FTS docids matching either term, highest date first; no match gives an empty list.
 */
public final class NoteSearchQuery
		implements pe.l_2 {
	
	public final String firstMatch;
	public final String secondMatch;

	public NoteSearchQuery(String firstMatch, String secondMatch) {
		this.firstMatch = firstMatch;
		this.secondMatch = secondMatch;
	}

	@Override
	public final Object h(Object p0) {
		try {
			i2.a_2 connection = (i2.a_2)p0;
			String query = "SELECT docid FROM notemodel_fts WHERE content MATCH (?) OR content MATCH (?) ORDER by date DESC";
			i2.c_2 statement = connection.N0(query);
			try {
				// Parameters count from 1, while the result column below is read at 0.
				int i = 1;
				String string = firstMatch;
				if (string == null) {
					statement.m(i);
				} else {
					statement.I(i, string);
				}
				i = 2;
				string = secondMatch;
				if (string == null) {
					statement.m(i);
				} else {
					statement.I(i, string);
				}
				ArrayList<Integer> ids = new ArrayList<>();
				while (statement.H0()) {
					// A NULL docid is kept as a null entry, not skipped.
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
