/*
 * Room open delegate for the StorageModel database at schema version 5. It creates the table and
 * its three indexes, records the identity hash in room_master_table, and checks on open that the
 * live table has the expected columns and indexes. onOpen hands the connection to the database's
 * invalidation tracker, and after migration any FTS sync triggers are dropped. The hash written in
 * createAllTables is the same string given to the superclass constructor, and the two copies must
 * stay equal.
 */
package app.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import androidx.room.RoomOpenDelegate;
import org.eu.thedoc.storage.databases.AppDatabase_Impl;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

public final class StorageDatabaseCallback extends RoomOpenDelegate {

    public final AppDatabase_Impl database;

    @Override
    public void createAllTables(SQLiteConnection db) {
        // Backtick quoting is needed for the hyphenated last-modified name. With AUTOINCREMENT,
        // SQLite does not reuse the ids of deleted rows.
        SQLite.execSQL(db,
                "CREATE TABLE IF NOT EXISTS `StorageModel` (`totalSize` INTEGER NOT NULL, `title` TEXT, `parent` TEXT, `type` TEXT, `last-modified` INTEGER NOT NULL, `uri` TEXT, `size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_StorageModel_title` "
                + "ON `StorageModel` (`title`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_StorageModel_parent` "
                + "ON `StorageModel` (`parent`)");
        // The unique index stops two rows from sharing a uri, although SQLite still allows several
        // rows whose uri is NULL.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_StorageModel_uri` "
                + "ON `StorageModel` (`uri`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the single identity hash, and OR REPLACE overwrites it if the tables are
        // created again.
        SQLite.execSQL(db,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb0594cb22ce276ff753bd848172fcac')");
    }

    @Override
    public void onOpen(SQLiteConnection db) {
        database.initInvalidationTracker(db);
    }

    @Override
    public void onPostMigrate(SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void dropAllTables(SQLiteConnection db) {
        // Only StorageModel is dropped, so room_master_table and its hash row remain.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `StorageModel`");
    }

    @Override
    public void onPreMigrate(SQLiteConnection db) {

    }

    @Override
    public void onCreate(SQLiteConnection db) {

    }

    public StorageDatabaseCallback(final AppDatabase_Impl database) {
        super(5, "fb0594cb22ce276ff753bd848172fcac",
                "67063d612553a4266a697f5642854757");
        this.database = database;
    }

    @Override
    public RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection db) {
        final HashMap<String, TableInfo.Column> _columnsStorageModel = new HashMap<String, TableInfo.Column>(8);
        // Each Column gives the name, type affinity, not-null flag, primary-key position (1 only
        // for id), default value and created-from flag. These must agree with the CREATE statement
        // above.
        _columnsStorageModel.put("totalSize", new TableInfo.Column("totalSize", "INTEGER", true, 0, null, 1));
        _columnsStorageModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsStorageModel.put("parent", new TableInfo.Column("parent", "TEXT", false, 0, null, 1));
        _columnsStorageModel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsStorageModel.put("last-modified", new TableInfo.Column("last-modified", "INTEGER", true, 0, null, 1));
        _columnsStorageModel.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsStorageModel.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsStorageModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysStorageModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesStorageModel = new HashSet<TableInfo.Index>(3);
        _indicesStorageModel.add(new TableInfo.Index("index_StorageModel_title", false, Arrays.asList("title"), Arrays.asList("ASC")));
        _indicesStorageModel.add(new TableInfo.Index("index_StorageModel_parent", false, Arrays.asList("parent"), Arrays.asList("ASC")));
        _indicesStorageModel.add(new TableInfo.Index("index_StorageModel_uri", true, Arrays.asList("uri"), Arrays.asList("ASC")));
        final TableInfo _infoStorageModel = new TableInfo("StorageModel", _columnsStorageModel, _foreignKeysStorageModel, _indicesStorageModel);
        // The live table is read back and compared with equals. Any difference in columns, foreign
        // keys or indexes gives a failed result whose message shows both the expected and the
        // found form.
        final TableInfo _existingStorageModel = TableInfo.read(db, "StorageModel");
        if (!_infoStorageModel.equals(_existingStorageModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "StorageModel(org.eu.thedoc.storage.databases.StorageModel).\n Expected:\n"
                    + _infoStorageModel + "\n Found:\n" + _existingStorageModel);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
