/*
 * Room open delegate for a database holding one table, BibTexModel, at schema version 5.
 * createAllTables builds that table, its unique index on key, and Room's master table, then stores
 * the identity hash there. The same hash string is passed to the superclass. onOpen hands the
 * connection to the database's invalidation tracker, and onPreMigrate clears FTS sync triggers
 * before migrations run. onValidateSchema rebuilds the expected table shape and compares it with
 * what the connection reports. Any mismatch is turned into a failed result that shows both shapes.
 */
package app.database.bibtex;

import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.RoomOpenDelegate;

import org.eu.thedoc.bibtex.databases.AppDatabase_Impl;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.SQLite;

@SuppressWarnings("SpellCheckingInspection")
public final class BibTexModelSchemaDelegate extends RoomOpenDelegate {

    /**
     * Only onOpen uses this reference.
     */
    private final AppDatabase_Impl database;

    public BibTexModelSchemaDelegate(AppDatabase_Impl database) {
        // Version 5, then the identity hash, which is the same string written into
        // room_master_table below, then a second, different hash.
        super(5, "408bd44a49fe566b0684a741456ed373", "94fc0077936b5b22785b0af018947cd1");
        this.database = database;
    }

    @Override
    public final void createAllTables(SQLiteConnection db) {
        // Each inner array is one group of statements. The table must exist before the index that
        // refers to it, and the master table must exist before the row inserted into it.
        String[][] migrations = new String[][] {
                // create BibTexModel table
                {
                        "CREATE TABLE IF NOT EXISTS `BibTexModel` (`key` TEXT, `data` TEXT, `title` TEXT, `type` TEXT, `url` TEXT, `files` TEXT, `keywords` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)",
                },

                // create unique index on key
                {
                        "CREATE UNIQUE INDEX IF NOT EXISTS `index_BibTexModel_key` ON `BibTexModel` (`key`)"
                },

                // create room_master_table table
                {
                        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
                },

                // insert room master table with identity hash
                {
                        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '408bd44a49fe566b0684a741456ed373')",
                }
        };
        // Runs the statements in array order, so the ordering above is kept.
        for (String[] migration : migrations) {
            for (String s : migration)
                SQLite.execSQL(db, s);
        }
    }

    @Override
    public final void dropAllTables(SQLiteConnection db) {
        // Only BibTexModel is dropped; room_master_table is left in place.
        String[] migrations = new String[] {
                "DROP TABLE IF EXISTS `BibTexModel`",
        };
        for (String s : migrations) SQLite.execSQL(db, s);
    }

    @Override
    public final void onCreate(SQLiteConnection db) {
    }

    @Override
    public final void onOpen(SQLiteConnection db) {
        // Runs on every open, not just the first, so the tracker is always bound to the current
        // connection.
        database.initInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection db) {
    }

    @Override
    public final void onPreMigrate(SQLiteConnection db) {
        // FTS sync triggers are removed before any migration step touches the schema.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        // Column arguments are name, type, not-null flag, primary-key position, default and
        // source. Only id is not null and sits at key position 1; the seven text columns are
        // nullable with position 0.
        var map = new HashMap<String, TableInfo.Column>(8);
        map.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, 1));
        map.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, 1));
        map.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        map.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        map.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        map.put("files", new TableInfo.Column("files", "TEXT", false, 0, null, 1));
        map.put("keywords", new TableInfo.Column("keywords", "TEXT", false, 0, null, 1));
        map.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        var foreignKeys = new HashSet(0);
        var indices = new HashSet<TableInfo.Index>(1);
        // Must match the CREATE UNIQUE INDEX statement: unique, on key alone, ascending.
        indices.add(new TableInfo.Index("index_BibTexModel_key", true, Arrays.asList("key"), Arrays.asList("ASC")));
        var expected = new TableInfo("BibTexModel", map, foreignKeys, indices);
        // Reads the table's real columns, keys and indices from the open connection.
        var oldInfo = TableInfo.read(db, "BibTexModel");
        // A difference in any column, foreign key or index fails validation. The message prints
        // the expected shape followed by the found one.
        if (!expected.equals(oldInfo)) {
            return new RoomOpenDelegate.ValidationResult(false, 
                    "BibTexModel(org.eu.thedoc.bibtex.databases.models.BibTexModel).\n"
                            + " Expected:\n" + expected + "\n"
                            + " Found:\n" + oldInfo);
        }
        // A match passes, with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
