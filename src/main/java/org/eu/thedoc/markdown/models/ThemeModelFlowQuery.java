/*
 * Pages MarkdownStyle rows for a raw query, keeping the DAO so that row conversion runs against
 * the same database the DAO uses.
 */
package org.eu.thedoc.markdown.models;

import java.util.List;

import org.eu.thedoc.bibtex.databases.models.MixedQueryFunction;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;

import androidx.room.RoomRawQuery;

public final class ThemeModelFlowQuery extends androidx.room.paging.LimitOffsetPagingSource<MarkdownStyle> {
	public final ThemeModelDao_Impl dao;
	
	public ThemeModelFlowQuery(
		ThemeModelDao_Impl dao, RoomRawQuery query,
		AppMetaDatabase_Impl database, String... strings
	) {
		super(query, database, strings);
		this.dao = dao;
	}
	
	@Override
	public final Object convertRows(final RoomRawQuery query, int i, kotlin.coroutines.Continuation<? super List<? extends MarkdownStyle>> continuation) {
		// Conversion runs as a suspending read outside a transaction, with this source and the
		// page's query handed to the callback.
		return androidx.room.util.DBUtil.performSuspending(this.dao.database, true, false, new MixedQueryFunction(1, this, query), continuation);
	}
}
