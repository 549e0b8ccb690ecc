package org.eu.thedoc.valbenex.databases.models;

import java.util.ArrayList;

/**
 * Maps every row of a caller-supplied query to a NotebookModel; no rows gives an empty list.
 */
public final class NotebookConfigListQuery
		implements pe.l_2 {
	
	public final y1.l0_2 query;

	public NotebookConfigListQuery(y1.l0_2 query) {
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
				// Some column names differ from their setters: extension feeds
				// setDefaultExtension, syncMethod setSyncMechanism, titleOrder setTitleParseOrder.
				// Renaming either side means updating this mapping.
				int titleIndex = af.d_2.d(statement, "title");
				int labelIndex = af.d_2.d(statement, "label");
				int uriIndex = af.d_2.d(statement, "uri");
				int defaultTextIndex = af.d_2.d(statement, "defaultText");
				int dateFormatIndex = af.d_2.d(statement, "dateFormat");
				int uidRegexIndex = af.d_2.d(statement, "uidRegex");
				int extensionIndex = af.d_2.d(statement, "extension");
				int syncMethodIndex = af.d_2.d(statement, "syncMethod");
				int encryptionMethodIndex = af.d_2.d(statement, "encryptionMethod");
				int titleOrderIndex = af.d_2.d(statement, "titleOrder");
				int mediaLocationIndex = af.d_2.d(statement, "mediaLocation");
				int hiddenIndex = af.d_2.d(statement, "hidden");
				int bibtexIndex = af.d_2.d(statement, "bibtex");
				int bibtexFormatIndex = af.d_2.d(statement, "bibtexFormat");
				int drawableIndex = af.d_2.d(statement, "drawable");
				int idIndex = af.d_2.d(statement, "id");
				ArrayList<NotebookModel> notebooks = new ArrayList<>();
				while (statement.H0()) {
					NotebookModel it = new NotebookModel();
					it.setTitle((statement.isNull(titleIndex) ? null : statement.i0(titleIndex)));
					it.setLabel((statement.isNull(labelIndex) ? null : statement.i0(labelIndex)));
					it.setUri((statement.isNull(uriIndex) ? null : statement.i0(uriIndex)));
					it.setDefaultText((statement.isNull(defaultTextIndex) ? null : statement.i0(defaultTextIndex)));
					it.setDateFormat((statement.isNull(dateFormatIndex) ? null : statement.i0(dateFormatIndex)));
					it.setUidRegex((statement.isNull(uidRegexIndex) ? null : statement.i0(uidRegexIndex)));
					it.setDefaultExtension((statement.isNull(extensionIndex) ? null : statement.i0(extensionIndex)));
					it.setSyncMechanism((statement.isNull(syncMethodIndex) ? null : statement.i0(syncMethodIndex)));
					it.setEncryptionMethod((statement.isNull(encryptionMethodIndex) ? null : statement.i0(encryptionMethodIndex)));
					it.setTitleParseOrder((statement.isNull(titleOrderIndex) ? null : statement.i0(titleOrderIndex)));
					it.setMediaLocation((statement.isNull(mediaLocationIndex) ? null : statement.i0(mediaLocationIndex)));
					// hidden is narrowed to int before the nonzero test, so 4294967296 narrows to
					// 0 and reads false.
					it.setHidden(((int) statement.getLong(hiddenIndex)) != 0);
					it.setBibTex((statement.isNull(bibtexIndex) ? null : statement.i0(bibtexIndex)));
					it.setBibTexFormat((statement.isNull(bibtexFormatIndex) ? null : statement.i0(bibtexFormatIndex)));
					it.setDrawable((statement.isNull(drawableIndex) ? null : statement.i0(drawableIndex)));
					// ids above 2147483647 wrap negative after the int cast.
					it.setId(((int) statement.getLong(idIndex)));
					notebooks.add(it);
				}
				return notebooks;
			} finally {
				// Closed on both the normal and the exceptional path.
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
