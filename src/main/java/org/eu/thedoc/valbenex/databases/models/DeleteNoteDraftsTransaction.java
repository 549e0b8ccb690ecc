package org.eu.thedoc.valbenex.databases.models;

/**
 * Deletes every NoteDraftModel row, with no filter, and returns null.
 */
public final class DeleteNoteDraftsTransaction
		implements pe.l_2 {
	@Override
	public final Object h(Object p0) {
		try {
			i2.c_2 statement = ((i2.a_2)p0).N0("DELETE FROM NoteDraftModel");
			try {
				statement.H0();
			} finally {
				// Closed even if execution throws.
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
