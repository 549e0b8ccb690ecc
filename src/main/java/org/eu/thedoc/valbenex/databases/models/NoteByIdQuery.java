/*
 * Loads at most one note by id on a given connection and returns it as a Note, or null when no row
 * has that id. Columns are read by position, not by name, so the SELECT list and the indices 0 to
 * 19 below must change together.
 */
package org.eu.thedoc.valbenex.databases.models;

import org.eu.thedoc.basemodule.utils.converters.StringListJsonConverter;

public final class NoteByIdQuery
		implements kotlin.jvm.functions.Function1 {
	
	public final long noteId;

	public NoteByIdQuery(long noteId) {
		this.noteId = noteId;
	}

	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
			// SUBSTR fetches only the first 50 characters of content, so a 200-character note
			// yields content of length 50. LIMIT 1 keeps at most one row.
			String query = "SELECT notemodel.id,notemodel.title,notemodel.date, notemodel.uid, notemodel.URI, notemodel.tags, notemodel.author, notemodel.source, notemodel.wordcount,\n       SUBSTR(notemodel.content,1, 50) AS content, notemodel.orig_filename, notemodel.modified_date, notemodel.accessed_date, notemodel.relative_filename, notemodel.subfolder, notemodel.backlinks,\n       notemodel.accessed, notemodel.bookmark, notemodel.encrypted, notemodel.type\nFROM notemodel\nWHERE id = (?)\nLIMIT 1\n";
			androidx.sqlite.SQLiteStatement statement = connection.prepare(query);
			try {
				statement.bindLong(1, noteId);
				Note note = null;
				// A single step is taken: false means no matching row, and the method returns
				// null.
				if (statement.step()) {
					note = new Note();
					note.id = statement.getLong(0);
					note.title = statement.isNull(1) ? null : statement.getText(1);
					note.date = statement.getLong(2);
					note.uid = statement.isNull(3) ? null : statement.getText(3);
					note.uri = statement.isNull(4) ? null : statement.getText(4);
					note.tags = statement.isNull(5) ? null : statement.getText(5);
					note.author = statement.isNull(6) ? null : statement.getText(6);
					note.source = statement.isNull(7) ? null : statement.getText(7);
					// Word count and accessed stay null for NULL columns, while date and accessed
					// date use plain getLong, where NULL reads as 0.
					note.wordcount = statement.isNull(8) ? null : Long.valueOf(statement.getLong(8));
					note.content = statement.isNull(9) ? null : statement.getText(9);
					note.origFilename = statement.isNull(10) ? null : statement.getText(10);
					note.modifiedDate = statement.isNull(11) ? null : statement.getText(11);
					note.accessedDate = statement.getLong(12);
					note.relativeFilename = statement.isNull(13) ? null : statement.getText(13);
					note.subfolder = statement.isNull(14) ? null : statement.getText(14);
					// Backlinks are stored as JSON text and decoded into the note's list; a NULL
					// column passes null to the converter.
					note.backlinks = StringListJsonConverter.fromJson(statement.isNull(15) ? null : statement.getText(15));
					note.accessed = statement.isNull(16) ? null : Integer.valueOf((int) statement.getLong(16));
					Integer bookmark = statement.isNull(17) ? null : Integer.valueOf((int) statement.getLong(17));
					// A NULL bookmark stays null; 0 gives false, any other value true.
					note.bookmark = bookmark == null ? null : Boolean.valueOf(bookmark.intValue() != 0);
					// A nonzero value, such as 1, means encrypted; 0, or NULL read as 0, means
					// not.
					note.encrypted = (int) statement.getLong(18) != 0;
					note.setNoteType(statement.isNull(19) ? null : statement.getText(19));
				}
				return note;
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
