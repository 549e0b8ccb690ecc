/*
 * Given a connection, deletes every row of NoteDraftModel with one prepared statement and closes
 * it even when stepping fails. It returns null, and any throwable, checked or not, propagates
 * unwrapped.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class DeleteNoteDraftsTransaction
		implements kotlin.jvm.functions.Function1 {
	@Override
	public final Object invoke(Object p0) {
		try {
			androidx.sqlite.SQLiteStatement statement = ((androidx.sqlite.SQLiteConnection)p0).prepare("DELETE FROM NoteDraftModel");
			try {
				statement.step();
			} finally {
				statement.close();
			}
			return null;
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
