/*
 * Runs a caller-built raw query on a given connection and maps every row into a RepositoryModel
 * describing one notebook, returning them as an ArrayList. The query's own binding function fills
 * its parameters first. Then sixteen columns are located by name and copied through the model's
 * setters. An empty result yields an empty list, and the statement is closed in a finally block
 * around the reading loop.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class NotebookConfigListQuery
		implements kotlin.jvm.functions.Function1 {
	
	public final androidx.room.RoomRawQuery query;

	public NotebookConfigListQuery(androidx.room.RoomRawQuery query) {
		this.query = query;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			androidx.room.RoomRawQuery rawQuery = this.query;
			androidx.sqlite.SQLiteStatement statement = connection.prepare(rawQuery.getSql());
			// Applies the raw query's arguments to the prepared statement before the first step;
			// without this, any unbound placeholder reads as NULL.
			rawQuery.getBindingFunction().invoke(statement);
			try {
				// Looking up columns by name lets the query select them in any order or add extra
				// ones. Each of the sixteen names must be present, or getColumnIndexOrThrow
				// throws, and the indices are found once rather than per row.
				int titleIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
				int labelIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "label");
				int uriIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uri");
				int defaultTextIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "defaultText");
				int dateFormatIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "dateFormat");
				int uidRegexIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "uidRegex");
				int extensionIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "extension");
				int syncMethodIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "syncMethod");
				int encryptionMethodIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encryptionMethod");
				int titleOrderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "titleOrder");
				int mediaLocationIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "mediaLocation");
				int hiddenIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "hidden");
				int bibtexIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bibtex");
				int bibtexFormatIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "bibtexFormat");
				int drawableIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "drawable");
				int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
				ArrayList<RepositoryModel> notebooks = new ArrayList<>();
				while (statement.step()) {
					RepositoryModel it = new RepositoryModel();
					// Text columns go through a null check, so a NULL column sets null rather than
					// failing.
					it.setTitle((statement.isNull(titleIndex) ? null : statement.getText(titleIndex)));
					it.setLabel((statement.isNull(labelIndex) ? null : statement.getText(labelIndex)));
					it.setUri((statement.isNull(uriIndex) ? null : statement.getText(uriIndex)));
					it.setDefaultText((statement.isNull(defaultTextIndex) ? null : statement.getText(defaultTextIndex)));
					it.setDateFormat((statement.isNull(dateFormatIndex) ? null : statement.getText(dateFormatIndex)));
					it.setUidRegex((statement.isNull(uidRegexIndex) ? null : statement.getText(uidRegexIndex)));
					// Some column and setter names differ: extension feeds setDefaultExtension,
					// syncMethod feeds setSyncMechanism, and titleOrder feeds setTitleParseOrder.
					it.setDefaultExtension((statement.isNull(extensionIndex) ? null : statement.getText(extensionIndex)));
					it.setSyncMechanism((statement.isNull(syncMethodIndex) ? null : statement.getText(syncMethodIndex)));
					it.setEncryptionMethod((statement.isNull(encryptionMethodIndex) ? null : statement.getText(encryptionMethodIndex)));
					it.setTitleParseOrder((statement.isNull(titleOrderIndex) ? null : statement.getText(titleOrderIndex)));
					it.setMediaLocation((statement.isNull(mediaLocationIndex) ? null : statement.getText(mediaLocationIndex)));
					// hidden has no null check: 0 or NULL gives false, and any other value, such
					// as 1, gives true.
					it.setHidden(((int) statement.getLong(hiddenIndex)) != 0);
					it.setBibTex((statement.isNull(bibtexIndex) ? null : statement.getText(bibtexIndex)));
					it.setBibTexFormat((statement.isNull(bibtexFormatIndex) ? null : statement.getText(bibtexFormatIndex)));
					it.setDrawable((statement.isNull(drawableIndex) ? null : statement.getText(drawableIndex)));
					// The id column is read as a long and cast to int, keeping only its low 32
					// bits.
					it.setId(((int) statement.getLong(idIndex)));
					notebooks.add(it);
				}
				// Rows stay in the order the raw query returns them.
				return notebooks;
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
