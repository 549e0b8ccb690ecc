package org.eu.thedoc.valbenex.databases.models;

public final class NoteDraftInsertAdapter
		extends mb.h_2 {

	public NoteDraftInsertAdapter(int b) {
        super(b);
    }

	@Override
	public final String i0() {
        // An id of 0 binds through nullif as NULL; a nonzero id such as 7 replaces an existing row
        // 7.
        return "INSERT OR REPLACE INTO `NoteDraftModel` (`timestamp`,`message`,`id`) VALUES (?,?,nullif(?, 0))";
    }

	@Override
	public final void f0(androidx.sqlite.SQLiteStatement statement, Object value) {
		FileTimestampModel model = (FileTimestampModel) value;

        statement.k(1, model.timestamp);
        String message = model.message;
        int index = 2;
        if (message == null) {
            statement.m(index);
        } else {
            statement.bindText(index, message);
        }
        index = 3;
        // Bound positions 1 to 3 follow the column list: timestamp, message, id.
        statement.k(index, ((long)model.getId()));
    }
}
