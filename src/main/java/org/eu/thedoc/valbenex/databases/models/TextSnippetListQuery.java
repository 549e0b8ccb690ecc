/*
 * Reads every text snippet on a given connection into StringPairModel objects, ordered by expander
 * ascending, and returns them as an ArrayList; an empty table gives an empty list.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class TextSnippetListQuery
		implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			// SQLite sorts NULL expanders first under ASC, so snippets without an expander lead
			// the list.
			String query = "SELECT * FROM TextSnippetModel ORDER BY expander ASC";
			androidx.sqlite.SQLiteStatement statement = connection.prepare(query);
			try {
				// Columns are found by name because SELECT * leaves their order to the table
				// definition; a missing name throws.
				int expanderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "expander");
				int expansionIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "expansion");
				int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
				ArrayList<StringPairModel> snippets = new ArrayList<>();
				while (statement.step()) {
					StringPairModel snippet = new StringPairModel();
					// The expander column fills first and the expansion column fills second.
					snippet.first = statement.isNull(expanderIndex) ? null : statement.getText(expanderIndex);
					snippet.second = statement.isNull(expansionIndex) ? null : statement.getText(expansionIndex);
					snippet.setId((int) statement.getLong(idIndex));
					snippets.add(snippet);
				}
				return snippets;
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
