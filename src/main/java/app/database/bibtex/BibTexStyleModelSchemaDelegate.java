/*
 * Room open delegate for the style database, which holds one table, BibTexStyleModel, at schema
 * version 1. createAllTables makes the table, a unique index on title, and Room's master table,
 * then writes the identity hash that the constructor also passes up. Each open binds the
 * invalidation tracker, and FTS sync triggers are dropped before migrations. onValidateSchema
 * builds the expected table description and checks it against what the connection actually holds.
 * It reports any mismatch along with both descriptions.
 */
package app.database.bibtex;

import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.RoomOpenDelegate;

import org.eu.thedoc.bibtex.databases.BibTexStyleDatabase_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;

@SuppressWarnings("SpellCheckingInspection")
public final class BibTexStyleModelSchemaDelegate extends RoomOpenDelegate {

    /**
     * Only onOpen reads this field.
     */
    private final BibTexStyleDatabase_Impl database;

    public BibTexStyleModelSchemaDelegate(BibTexStyleDatabase_Impl database) {
        // Version 1, then the identity hash written into room_master_table by createAllTables,
        // then a second hash string.
        super(1, "56f2eeae831e8bf67fa9c9e2d4c7ec61", "d554f11905f5787ba7d9f156e122f45a");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        // Groups run in this order. The index needs its table, and the hash row needs
        // room_master_table.
        String[][] migrations = new String[][] {
                // create BibTexStyleModel table
                {
                        "CREATE TABLE IF NOT EXISTS `BibTexStyleModel` (`title` TEXT, `titleShort` TEXT, `name` TEXT, `dependent` INTEGER NOT NULL, `category` TEXT, `updated` TEXT, `href` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                },

                // create unique index on title
                {
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_BibTexStyleModel_title` ON `BibTexStyleModel` (`title`)"
                },

                // create room_master_table table
                {
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                },

                // insert room master table with identity hash
                {
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '56f2eeae831e8bf67fa9c9e2d4c7ec61')",
                }
        };
        // Statements execute in array order, which keeps the dependency order above.
        for (String[] migration : migrations) {
            for (String s : migration)
                SQLite.execSQL(db, s);
        }
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        // Drops just BibTexStyleModel and leaves room_master_table in place.
        String[] migrations = new String[] {
                "DROP TABLE IF EXISTS `BibTexStyleModel`",
        };
        for (String s : migrations) SQLite.execSQL(db, s);
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onOpen(SQLiteConnection db) {
        // Called on every open, so invalidation tracking uses whichever connection was just
        // opened.
        database.initInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // Clears FTS sync triggers ahead of migration work.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // Arguments are name, type, not-null flag, primary-key position, default and source. The
        // not-null flags must follow the CREATE statement: dependent and id are true, and the rest
        // are false.
        var map = new HashMap<String, TableInfo.Column>(8);
        map.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        map.put("titleShort", new TableInfo.Column("titleShort", "TEXT", false, 0, null, 1));
        map.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        // Not null but not part of the key, so its position is 0.
        map.put("dependent", new TableInfo.Column("dependent", "INTEGER", true, 0, null, 1));
        map.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        map.put("updated", new TableInfo.Column("updated", "TEXT", false, 0, null, 1));
        map.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, 1));
        // The autoincrement key is the only column with primary-key position 1.
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        var foreignKeys = new HashSet(0);
        var indices = new HashSet<TableInfo.Index>(1);
        // Mirrors the CREATE UNIQUE INDEX on title: unique, single column, ascending.
        indices.add(new TableInfo.Index("index_BibTexStyleModel_title", true, Arrays.asList("title"), Arrays.asList("ASC")));
        var expected = new TableInfo("BibTexStyleModel", map, foreignKeys, indices);
        // Loads the table's actual structure from the connection for comparison.
        var oldInfo = TableInfo.read(db, "BibTexStyleModel");
        // Columns, foreign keys and indices must all be equal. Otherwise validation fails, and the
        // message carries the expected and found descriptions.
        if (!expected.equals(oldInfo)) {
            return new RoomOpenDelegate.ValidationResult(false, 
                    "BibTexStyleModel(org.eu.thedoc.bibtex.databases.models.BibTexStyleModel).\n"
                            + " Expected:\n" + expected + "\n"
                            + " Found:\n" + oldInfo);
        }
        // A match returns success with a null message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
