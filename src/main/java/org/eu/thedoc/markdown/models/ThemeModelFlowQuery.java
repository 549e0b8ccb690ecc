package org.eu.thedoc.markdown.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.MixedQueryFunction;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;

import y1.l0_2;

public final class ThemeModelFlowQuery extends c2.i_2<MarkdownStyle> {
	public final ThemeModelDao_Impl dao;
	
	public ThemeModelFlowQuery(
		ThemeModelDao_Impl dao, l0_2 query,
		AppMetaDatabase_Impl database, String... strings
	) {
		super(query, database, strings);
		this.dao = dao;
	}
	
	@Override
	public final Object f(final l0_2 query, int i, ee.e_2<? super List<? extends MarkdownStyle>> continuation) {
		// Each call runs MixedQueryFunction with this flow and the given query against the DAO's
		// database. The int argument is not used.
		return f2.b_2.g(continuation, new MixedQueryFunction(1, this, query), this.dao.database, true, false);
	}
}
