package app.database;

import b1.i_2;

import f2.l_2;
import f2.m_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.SyncDatabase_Impl;

import y1.h0_2;

/**
 * The Room open delegate for the sync database: creates, drops and validates its tables.
 */
public final class SyncDatabaseOpenHelper extends h0_2 {
    /**
     * Kept so that d can hand each opened connection to it.
     */
    public final SyncDatabase_Impl database;


    /**
     * The first hash is the same text that a writes into room_master_table. Keep the two identical
     * whenever either one changes.
     */
    public SyncDatabaseOpenHelper(SyncDatabase_Impl database) {
        super(2, "46908a393f9642716cfa92d2fb8445f2",
                "dfb0e646465a9792481a596f994c26d1");
        this.database = database;
    }

    // Creates all tables and records the schema identity hash.
    @Override
    public final void a(i2.a_2 database) {
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `DateSyncModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filepath` TEXT, `clientLastDate` INTEGER NOT NULL, `serverLastDate` INTEGER NOT NULL)");
        // filepath is nullable, and SQLite treats NULLs as distinct in a unique index. So only
        // non-null paths are limited to one row each.
        i_2.e(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_DateSyncModel_filepath` ON `DateSyncModel` (`filepath`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on primary key 42 keeps a single row, even when a runs again.
        i_2.e(database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '46908a393f9642716cfa92d2fb8445f2')");
    }

    // Drops all tables.
    @Override
    public final void b(i2.a_2 database) {
        // Dropping the table also drops its filepath index. room_master_table is kept.
        i_2.e(database, "DROP TABLE IF EXISTS `DateSyncModel`");
    }

    @Override
    public final void c(i2.a_2 database) {
    }

    // Passes the opened connection to the database implementation.
    @Override
    public final void d(i2.a_2 database) {
        this.database.q(database);
    }

    @Override
    public final void e(i2.a_2 database) {
    }

    @Override
    public final void f(i2.a_2 database) {
        f2.b_2.c(database);
    }

    // Checks the table against the expected schema.
    @Override
    public final h0_2.a_2 g(i2.a_2 database) {
        // The capacity 4 covers all four columns of the CREATE statement, three put here and
        // serverLastDate passed below. The last argument is true exactly for the NOT NULL columns.
        final HashMap<String, l_2.a_2> _columnsDateSyncModel = new HashMap<String, l_2.a_2>(4);
        _columnsDateSyncModel.put("id", new l_2.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsDateSyncModel.put("filepath", new l_2.a_2(0, 1, "filepath", "TEXT", null, false));
        _columnsDateSyncModel.put("clientLastDate", new l_2.a_2(0, 1, "clientLastDate", "INTEGER", null, true));
        final HashSet _foreignKeysDateSyncModel = m_2.d(_columnsDateSyncModel, "serverLastDate", new l_2.a_2(0, 1, "serverLastDate", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesDateSyncModel = new HashSet<l_2.d_2>(1);
        _indicesDateSyncModel.add(new l_2.d_2("index_DateSyncModel_filepath", true, Arrays.asList("filepath"), Arrays.asList("ASC")));
        final l_2 _infoDateSyncModel = new l_2("DateSyncModel", _columnsDateSyncModel, _foreignKeysDateSyncModel, _indicesDateSyncModel);
        final l_2 _existingDateSyncModel = l_2.b_2.a(database, "DateSyncModel");
        // On mismatch, false is returned along with both descriptions.
        if (!_infoDateSyncModel.equals(_existingDateSyncModel)) {
            return new h0_2.a_2("DateSyncModel(org.eu.thedoc.valbenex.databases.models.DateSyncModel).\n"
                    + " Expected:\n" + _infoDateSyncModel + "\n"
                    + " Found:\n" + _existingDateSyncModel, false);
        }
        return new h0_2.a_2(null, true);
    }
}
