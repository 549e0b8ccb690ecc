package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Reads FileModel rows for a caller-supplied query; an empty result gives an empty list.
 */
public final class FileModelListQuery
		implements pe.l_2 {
	
	public final y1.l0_2 query;

	public FileModelListQuery(org.eu.thedoc.valbenex.databases.models.FileModelPagingSource instance, y1.l0_2 query) {
		this.query = query;
	}

	@Override
	public final Object h(Object p0) {
		try {
			i2.a_2 connection = (i2.a_2)p0;
			y1.l0_2 rawQuery = this.query;
			i2.c_2 statement = connection.N0(rawQuery.a);
			rawQuery.b.h(statement);
			try {
				int nameIndex = af.d_2.d(statement, "name");
				int typeIndex = af.d_2.d(statement, "type");
				int pathIndex = af.d_2.d(statement, "path");
				int lastModifiedIndex = af.d_2.d(statement, "lastModified");
				int sizeIndex = af.d_2.d(statement, "size");
				int associatedNotesIndex = af.d_2.d(statement, "associatedNotes");
				int subfolderIndex = af.d_2.d(statement, "subfolder");
				int encryptedIndex = af.d_2.d(statement, "encrypted");
				int idIndex = af.d_2.d(statement, "id");
				ArrayList<FileModel> files = new ArrayList<>();
				while (statement.H0()) {
					FileModel file = new FileModel();
					file.mimeType = (statement.isNull(nameIndex) ? null : statement.i0(nameIndex));
					file.type = (statement.isNull(typeIndex) ? null : statement.i0(typeIndex));
					file.uid = (statement.isNull(pathIndex) ? null : statement.i0(pathIndex));
					file.date = (statement.getLong(lastModifiedIndex));
					file.modifiedDate = (statement.getLong(sizeIndex));
					// The converter receives null when associatedNotes is NULL.
					file.backlinkIds = (NoteDao2.ListConverter.fromJson(
							statement.isNull(associatedNotesIndex) ? null : statement.i0(associatedNotesIndex)));
					file.uri = (statement.isNull(subfolderIndex) ? null : statement.i0(subfolderIndex));
					// Any nonzero value reads true, but the long is narrowed to int first, so
					// 4294967296 becomes 0 and reads false.
					file.encrypted = ((int) statement.getLong(encryptedIndex)) != 0;
					// Narrowing cast: ids above 2147483647 wrap to negative values.
					file.setId(((int) statement.getLong(idIndex)));
					files.add(file);
				}
				return files;
			} finally {
				// Closed on both the normal return and an exception.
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
