package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Loads every snippet sorted by expander ascending; SQLite puts NULL expanders first.
 */
public final class TextSnippetListQuery
		implements pe.l_2 {
	@Override
	public final Object h(Object p0) {
		try {
			i2.a_2 connection = (i2.a_2)p0;
			String query = "SELECT * FROM TextSnippetModel ORDER BY expander ASC";
			i2.c_2 statement = connection.N0(query);
			try {
				int expanderIndex = af.d_2.d(statement, "expander");
				int expansionIndex = af.d_2.d(statement, "expansion");
				int idIndex = af.d_2.d(statement, "id");
				ArrayList<TextSnippetModel> snippets = new ArrayList<>();
				while (statement.H0()) {
					TextSnippetModel snippet = new TextSnippetModel();
					snippet.first = statement.isNull(expanderIndex) ? null : statement.i0(expanderIndex);
					snippet.second = statement.isNull(expansionIndex) ? null : statement.i0(expansionIndex);
					// Narrowing cast: an id above 2147483647 wraps to a negative int.
					snippet.setId((int) statement.getLong(idIndex));
					snippets.add(snippet);
				}
				return snippets;
			} finally {
				// Closed even if a read throws.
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
