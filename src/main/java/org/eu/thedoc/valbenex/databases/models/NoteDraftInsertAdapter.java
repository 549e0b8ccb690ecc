/*
 * Room insert adapter that writes a NoteDraftModel's timestamp, its path (into the message column)
 * and its id, replacing any row that conflicts on a unique key.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class NoteDraftInsertAdapter
		extends androidx.room.EntityInsertAdapter {

	public NoteDraftInsertAdapter(int b) {
    }

	@Override
	protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a draft whose id is 0 is inserted without an
        // explicit id value.
        return "INSERT OR REPLACE INTO `NoteDraftModel` (`timestamp`,`message`,`id`) VALUES (?,?,nullif(?, 0))";
    }

	@Override
	protected void bind(androidx.sqlite.SQLiteStatement statement, Object value) {
		NoteDraftModel model = (NoteDraftModel) value;

        statement.bindLong(1, model.timestamp);
        String message = model.path;
        int index = 2;
        if (message == null) {
            statement.bindNull(index);
        } else {
            statement.bindText(index, message);
        }
        index = 3;
        statement.bindLong(index, ((long)model.getId()));
    }
}
