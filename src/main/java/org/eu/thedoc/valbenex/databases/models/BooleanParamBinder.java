/*
 * Binds the held boolean to parameter 1 of a statement, as 1 for true or 0 for false, then returns
 * Kotlin's Unit.
 */
package org.eu.thedoc.valbenex.databases.models;

import kotlin.Unit;

public final class BooleanParamBinder
		implements kotlin.jvm.functions.Function1 {
	
	public final boolean value;

	public BooleanParamBinder(boolean value) {
		this.value = value;
	}

	@Override
	public final Object invoke(Object p0) {
		androidx.sqlite.SQLiteStatement statement = (androidx.sqlite.SQLiteStatement)p0;
		int i = 1;
		boolean flag = value;
		long val = (long)(flag ? 1 : 0);
		statement.bindLong(i, val);
		return Unit.INSTANCE;
	}
}
