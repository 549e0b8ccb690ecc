/*
 * Binds a statement by running another raw query's binding function on it, so a second
 * RoomRawQuery reuses the first one's arguments.
 */
package org.eu.thedoc.markdown.models;

import kotlin.Unit;

import androidx.room.RoomRawQuery;

public final class ThemeModelTransactionBody implements kotlin.jvm.functions.Function1 {
	public final RoomRawQuery body;
	
	public ThemeModelTransactionBody(RoomRawQuery query) {
		this.body = query;
	}
	
	@Override
	public final Object invoke(Object obj) {
		androidx.sqlite.SQLiteStatement p0 = (androidx.sqlite.SQLiteStatement) obj;
		this.body.getBindingFunction().invoke(p0);
		return Unit.INSTANCE;
	}
}
