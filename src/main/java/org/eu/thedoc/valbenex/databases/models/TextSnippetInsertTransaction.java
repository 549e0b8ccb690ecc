/*
 * Given a connection, passes the held snippet to the DAO's __deleteAdapterOfTextSnippetModel and
 * returns whatever its handle call returns. The DAO and snippet are fixed at construction.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class TextSnippetInsertTransaction
		implements kotlin.jvm.functions.Function1 {

	public final org.eu.thedoc.valbenex.databases.models.TextSnippetDaoImpl dao;

	public final org.eu.thedoc.valbenex.databases.models.StringPairModel snippet;

	public TextSnippetInsertTransaction(org.eu.thedoc.valbenex.databases.models.TextSnippetDaoImpl dao,
	StringPairModel snippet) {
		this.dao = dao;
		this.snippet = snippet;
	}

	@Override
	public final Object invoke(Object p0) {
		androidx.sqlite.SQLiteConnection connection = (androidx.sqlite.SQLiteConnection)p0;
		return dao.__deleteAdapterOfTextSnippetModel.handle(connection, snippet);
	}
}
