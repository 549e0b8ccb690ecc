/*
 * Room insert adapter that binds a SortableItemModel's fields into the eight placeholders of an
 * INSERT OR REPLACE on SavedSearchModel. The field-to-column mapping is positional: name to name,
 * uid to query, iconName to drawable, position to order, parentId to counter, sortOrder, sortFlag
 * to sortBoolean, and the id last. The bind indexes must therefore stay in step with the column
 * list in createQuery.
 */
package org.eu.thedoc.valbenex.databases.models;

public final class SavedSearchModelInserter extends androidx.room.EntityInsertAdapter {
	public SavedSearchModelInserter(int val) {
	}

	@Override
	protected void bind(androidx.sqlite.SQLiteStatement statement, Object entity) {
		final SortableItemModel sortableItemModel = (SortableItemModel)entity;
		String string1;
		// Each nullable string is bound with bindNull when absent, because bindText needs a
		// non-null value.
		string1 = sortableItemModel.name;
		if (string1 == null) {
			statement.bindNull(1);
		} else {
			statement.bindText(1, string1);
		}
		String string2;
		string2 = sortableItemModel.uid;
		if (string2 == null) {
			statement.bindNull(2);
		} else {
			statement.bindText(2, string2);
		}
		String string3;
		string3 = sortableItemModel.iconName;
		if (string3 == null) {
			statement.bindNull(3);
		} else {
			statement.bindText(3, string3);
		}
		statement.bindLong(4, sortableItemModel.position);
		String string4;
		string4 = sortableItemModel.parentId;
		if (string4 == null) {
			statement.bindNull(5);
		} else {
			statement.bindText(5, string4);
		}
		String string5;
		string5 = ((SortableItemModel) entity).getSortOrder();
		if (string5 == null) {
			statement.bindNull(6);
		} else {
			statement.bindText(6, string5);
		}
		final Integer sort;
		// A null sort flag is stored as SQL NULL; otherwise its int value is bound as a long.
		sort = ((SortableItemModel) entity).getSortFlag();
		if (sort == null) {
			statement.bindNull(7);
		} else {
			statement.bindLong(7, sort.intValue());
		}
		final long int2;
		int2 = ((SortableItemModel)entity).getId();
		// The id goes through nullif(?, 0) in the query: an id of 0 becomes NULL, so SQLite
		// assigns a new rowid, while an id such as 7 replaces the existing row 7 because of OR
		// REPLACE.
		statement.bindLong(8, int2);
	}

	@Override
	protected String createQuery() {
		return "INSERT OR REPLACE INTO `SavedSearchModel` (`name`,`query`,`drawable`,`order`,`counter`,`sortOrder`,`sortBoolean`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
	}
}
