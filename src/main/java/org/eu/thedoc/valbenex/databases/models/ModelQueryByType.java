package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class ModelQueryByType
		implements pe.l_2 {
	public final int queryType;

	public ModelQueryByType(int queryType) {
		this.queryType = queryType;
	}

	@Override
	public final Object h(Object p0) {
		try {
			int type = this.queryType;
			i2.a_2 connection = (i2.a_2)p0;
			// 0 reads drafts, 1 reads note dates, and every other value, negatives included,
			// deletes all TextSnippetModel rows.
			switch (type) {
				case 0: {
					i2.c_2 statement = connection.N0("SELECT * FROM NoteDraftModel");
					try {
						int timestampIndex = af.d_2.d(statement, "timestamp");
						int messageIndex = af.d_2.d(statement, "message");
						int idIndex = af.d_2.d(statement, "id");
						ArrayList<NoteDraftModel> drafts = new ArrayList<>();
						while (statement.H0()) {
							NoteDraftModel draft = new NoteDraftModel();
							draft.timestamp = statement.getLong(timestampIndex);
							draft.message = statement.isNull(messageIndex) ? null : statement.i0(messageIndex);
							draft.setId((int) statement.getLong(idIndex));
							drafts.add(draft);
						}
						return drafts;
					} finally {
						statement.close();
					}
				}
				case 1: {
					// Columns are read by position, so the SELECT order id, modified_date, date
					// must stay in step with indexes 0 to 2.
					i2.c_2 statement = connection.N0("SELECT id, modified_date, date FROM notemodel");
					try {
						ArrayList<NoteDateInfo> dates = new ArrayList<>();
						while (statement.H0()) {
							NoteDateInfo info = new NoteDateInfo();
							info.noteId = statement.getLong(0);
							// modified_date is read as text and may be null; date is read as a
							// long.
							info.modifiedDate = statement.isNull(1) ? null : statement.i0(1);
							info.date = statement.getLong(2);
							dates.add(info);
						}
						return dates;
					} finally {
						statement.close();
					}
				}
				default: {
					i2.c_2 statement = connection.N0("DELETE FROM TextSnippetModel");
					try {
						statement.H0();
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
