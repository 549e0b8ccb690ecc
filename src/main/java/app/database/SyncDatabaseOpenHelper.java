/*
 * Creates, drops and validates the single DateSyncModel table of the sync database, at schema
 * version 2, for Room. createAllTables builds the table and its unique filepath index and writes
 * the identity hash into room_master_table. onValidateSchema compares the live table with an
 * expected description that must match that CREATE statement exactly.
 */
package app.database;

import androidx.sqlite.SQLite;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.SyncDatabase_Impl;

import androidx.room.RoomOpenDelegate;

/**
 * The Room open delegate for the sync database: creates, drops and validates its tables.
 */
public final class SyncDatabaseOpenHelper extends RoomOpenDelegate {
    /**
     * Database implementation whose invalidation tracker onOpen initialises.
     */
    public final SyncDatabase_Impl database;


    public SyncDatabaseOpenHelper(SyncDatabase_Impl database) {
        // Version 2, then the identity hash and the legacy identity hash; the first must equal the
        // literal written by createAllTables.
        super(2, "46908a393f9642716cfa92d2fb8445f2",
                "df94b025248c0ed1152adbb52bd5be86");
        this.database = database;
    }

    // Creates all tables and records the schema identity hash.
    @Override
    public final void createAllTables(androidx.sqlite.SQLiteConnection database) {
        // Both date columns are NOT NULL INTEGER, so every insert must supply them; only
        // `filepath` is nullable.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `DateSyncModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `clientLastDate` INTEGER NOT NULL, `serverLastDate` INTEGER NOT NULL)");
        // Unique on filepath: a second row for the same non-null path is rejected, but several
        // NULL paths are allowed.
        SQLite.execSQL(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_DateSyncModel_filepath` ON `DateSyncModel` (`filepath`)");
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps one hash row however often this runs.
        SQLite.execSQL(database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46908a393f9642716cfa92d2fb8445f2')");
    }

    // Drops all tables.
    @Override
    public final void dropAllTables(androidx.sqlite.SQLiteConnection database) {
        // room_master_table is left in place; the next create overwrites its row.
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `DateSyncModel`");
    }

    @Override
    public final void onCreate(androidx.sqlite.SQLiteConnection database) {
    }

    // Passes the opened connection to the database implementation.
    @Override
    public final void onOpen(androidx.sqlite.SQLiteConnection database) {
        this.database.initInvalidationTracker(database);
    }

    @Override
    public final void onPostMigrate(androidx.sqlite.SQLiteConnection database) {
    }

    @Override
    public final void onPreMigrate(androidx.sqlite.SQLiteConnection database) {
        // Drops any FTS sync triggers before migrating; DateSyncModel is an ordinary table, so
        // there are none, which is why onPostMigrate is empty.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(database);
    }

    // Checks the table against the expected schema.
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection database) {
        // Lists the four expected columns; `id` has primary-key position 1 and the date columns
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsDateSyncModel = new HashMap<String, TableInfo.Column>(4);
        _columnsDateSyncModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDateSyncModel.put("filepath", new TableInfo.Column("filepath", "TEXT", false, 0, null, 1));
        _columnsDateSyncModel.put("clientLastDate", new TableInfo.Column("clientLastDate", "INTEGER", true, 0, null, 1));
        _columnsDateSyncModel.put("serverLastDate", new TableInfo.Column("serverLastDate", "INTEGER", true, 0, null, 1));
        HashSet _foreignKeysDateSyncModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesDateSyncModel = new HashSet<TableInfo.Index>(1);
        // Expected unique ascending index on filepath; a non-unique index in the live table fails
        // equals.
        _indicesDateSyncModel.add(new TableInfo.Index("index_DateSyncModel_filepath", true, Arrays.asList("filepath"), Arrays.asList("ASC")));
        final TableInfo _infoDateSyncModel = new TableInfo("DateSyncModel", _columnsDateSyncModel, _foreignKeysDateSyncModel, _indicesDateSyncModel);
        final TableInfo _existingDateSyncModel = TableInfo.read(database, "DateSyncModel");
        if (!_infoDateSyncModel.equals(_existingDateSyncModel)) {
            // A mismatch, for example a missing `serverLastDate` column, returns a failed result
            // that prints the expected schema next to the one found.
            return new RoomOpenDelegate.ValidationResult(false, "DateSyncModel(org.eu.thedoc.valbenex.databases.models.DateSyncModel).\n"
                    + " Expected:\n" + _infoDateSyncModel + "\n"
                    + " Found:\n" + _existingDateSyncModel);
        }
        // Reached only when DateSyncModel matches, returning success with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
