/*
 * Runs one of three fixed statements on a given connection, chosen by queryType. Type 0 reads all
 * note drafts, type 1 reads the id and both date columns of every note, and any other value
 * deletes every text snippet. The result is an ArrayList of NoteDraftModel, an ArrayList of
 * NoteDateInfo, or null, and each statement is closed in a finally block.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class ModelQueryByType
		implements kotlin.jvm.functions.Function1 {
	public final int queryType;

	public ModelQueryByType(int queryType) {
		this.queryType = queryType;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			int type = this.queryType;
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			switch (type) {
				case 0: {
					androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT * FROM NoteDraftModel");
					try {
						int timestampIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "timestamp");
						int messageIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "message");
						int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
						ArrayList<NoteDraftModel> drafts = new ArrayList<>();
						while (statement.step()) {
							NoteDraftModel draft = new NoteDraftModel();
							draft.timestamp = statement.getLong(timestampIndex);
							// The message column is stored in the draft's path field.
							draft.path = statement.isNull(messageIndex) ? null : statement.getText(messageIndex);
							draft.setId((int) statement.getLong(idIndex));
							drafts.add(draft);
						}
						return drafts;
					} finally {
						statement.close();
					}
				}
				case 1: {
					androidx.sqlite.SQLiteStatement statement = connection.prepare("SELECT id, modified_date, date FROM notemodel");
					try {
						ArrayList<NoteDateInfo> dates = new ArrayList<>();
						while (statement.step()) {
							NoteDateInfo info = new NoteDateInfo();
							// Columns are read by position, so they must stay in the SELECT order
							// id, modified_date, date. A NULL id or date reads as 0.
							info.noteId = statement.getLong(0);
							info.modifiedDate = statement.isNull(1) ? null : statement.getText(1);
							info.date = statement.getLong(2);
							dates.add(info);
						}
						return dates;
					} finally {
						statement.close();
					}
				}
				// Any type other than 0 or 1, negatives included, lands here; for example,
				// queryType 5 empties TextSnippetModel.
				default: {
					androidx.sqlite.SQLiteStatement statement = connection.prepare("DELETE FROM TextSnippetModel");
					try {
						statement.step();
					} finally {
						statement.close();
					}
					return null;
				}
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
