/*
 * Runs a caller-built raw query on a given connection and turns every result row into a FileModel,
 * returning them in row order as an ArrayList. The paging source in this package creates one of
 * these per page load and hands it to Room, which supplies the connection. An empty result gives
 * an empty list.
 */
package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

public final class FileModelListQuery
		implements kotlin.jvm.functions.Function1 {
	
	public final androidx.room.RoomRawQuery query;

	public FileModelListQuery(org.eu.thedoc.valbenex.databases.models.FileModelPagingSource instance, androidx.room.RoomRawQuery query) {
		this.query = query;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			androidx.room.RoomRawQuery rawQuery = this.query;
			androidx.sqlite.SQLiteStatement statement = connection.prepare(rawQuery.getSql());
			// Binding runs before any step, so the raw query's arguments are in place when the
			// first row is read.
			rawQuery.getBindingFunction().invoke(statement);
			try {
				// Columns are looked up by name once, before the loop, so the query may select
				// them in any order. Each of the nine names must be present, or
				// getColumnIndexOrThrow throws.
				int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
				int typeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "type");
				int pathIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "path");
				int lastModifiedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "lastModified");
				int sizeIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "size");
				int associatedNotesIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "associatedNotes");
				int subfolderIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "subfolder");
				int encryptedIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "encrypted");
				int idIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
				ArrayList<FileModel> files = new ArrayList<>();
				while (statement.step()) {
					FileModel file = new FileModel();
					file.mimeType = (statement.isNull(nameIndex) ? null : statement.getText(nameIndex));
					file.type = (statement.isNull(typeIndex) ? null : statement.getText(typeIndex));
					file.uid = (statement.isNull(pathIndex) ? null : statement.getText(pathIndex));
					file.date = (statement.getLong(lastModifiedIndex));
					file.modifiedDate = (statement.getLong(sizeIndex));
					// The associatedNotes text is decoded as JSON; a NULL column passes null to
					// the converter.
					file.backlinkIds = (ImageDao.ListConverter.fromJson(
							statement.isNull(associatedNotesIndex) ? null : statement.getText(associatedNotesIndex)));
					file.uri = (statement.isNull(subfolderIndex) ? null : statement.getText(subfolderIndex));
					// Any nonzero value, for example 1 or 2, means encrypted; 0, or a NULL that
					// getLong reads as 0, means not.
					file.encrypted = ((int) statement.getLong(encryptedIndex)) != 0;
					file.setId(((int) statement.getLong(idIndex)));
					files.add(file);
				}
				return files;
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
