package org.eu.thedoc.valbenex.databases.models;

public final class TextSnippetInsertTransaction
		implements pe.l_2 {

	public final org.eu.thedoc.valbenex.databases.models.TextSnippetDaoImpl dao;

	public final org.eu.thedoc.valbenex.databases.models.TextSnippetModel snippet;

	public TextSnippetInsertTransaction(org.eu.thedoc.valbenex.databases.models.TextSnippetDaoImpl dao,
	TextSnippetModel snippet) {
		this.dao = dao;
		this.snippet = snippet;
	}

	@Override
	public final Object h(Object p0) {
		i2.a_2 connection = (i2.a_2)p0;
		// Runs the dao's deleteAdapter with the given connection and snippet, returning its result
		// unchanged.
		return dao.deleteAdapter.N0(connection, snippet);
	}
}
