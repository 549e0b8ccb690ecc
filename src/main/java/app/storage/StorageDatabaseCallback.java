package app.storage;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import database.SchemaDelegate;
import org.eu.thedoc.storage.databases.AppDatabase_Impl;
import schema.SchemaMaintenance;
import schema.TableMaps;
import schema.TableSchema;
import sql.SqlRunner;
import sqlite.DatabaseConnection;
import strings.QueryBuilder;

/**
 * Schema callbacks for the StorageModel database. The version is 5, and both identity strings go
 * to the superclass.
 */
public final class StorageDatabaseCallback extends SchemaDelegate {

    public final AppDatabase_Impl database;

    /**
     * The column set, nullability and indexes here must match onValidateSchema exactly, or
     * validation reports a mismatch.
     */
    @Override
    public void createAllTables(DatabaseConnection db) {
        // `last-modified` has a hyphen, so it must stay back-quoted in every statement that names
        // it.
        SqlRunner.execute(db,
                "CREATE TABLE IF NOT EXISTS `StorageModel` (`totalSize` INTEGER NOT NULL, `title` TEXT, `parent` TEXT, `type` TEXT, `last-modified` INTEGER NOT NULL, `uri` TEXT, `size` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SqlRunner.execute(db, "CREATE INDEX IF NOT EXISTS `index_StorageModel_title` "
                + "ON `StorageModel` (`title`)");
        SqlRunner.execute(db, "CREATE INDEX IF NOT EXISTS `index_StorageModel_parent` "
                + "ON `StorageModel` (`parent`)");
        // The unique index on uri means an INSERT OR REPLACE with an existing uri removes the old
        // row first. SQLite still allows several rows with a NULL uri.
        SqlRunner.execute(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_StorageModel_uri` "
                + "ON `StorageModel` (`uri`)");
        SqlRunner.execute(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps a single row. The string must be the same
        // literal as the first one passed to the superclass constructor.
        SqlRunner.execute(db,
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'fb0594cb22ce276ff753bd848172fcac')");
    }

    @Override
    public void onOpen(DatabaseConnection db) {
        database.onDatabaseOpened(db);
    }

    @Override
    public void onPostMigrate(DatabaseConnection db) {
        SchemaMaintenance.afterMigration(db);
    }

    /**
     * Only StorageModel is dropped; room_master_table is left as it is.
     */
    @Override
    public void dropAllTables(DatabaseConnection db) {
        SqlRunner.execute(db, "DROP TABLE IF EXISTS `StorageModel`");
    }

    @Override
    public void onPreMigrate(DatabaseConnection db) {

    }

    @Override
    public void onCreate(DatabaseConnection db) {

    }

    public StorageDatabaseCallback(final AppDatabase_Impl database) {
        super(5, "fb0594cb22ce276ff753bd848172fcac",
                "6766ef15325ac81c7a754dfe065d2415");
        this.database = database;
    }

    /**
     * Builds the expected StorageModel schema and compares it with what is on disk. On a mismatch
     * it returns false with both shapes as text.
     */
    @Override
    public SchemaDelegate.ValidationResult onValidateSchema(DatabaseConnection db) {
        final HashMap<String, TableSchema.Column> _columnsStorageModel = new HashMap<String, TableSchema.Column>(8);
        _columnsStorageModel.put("totalSize", new TableSchema.Column(0, 1, "totalSize", "INTEGER", null, true));
        _columnsStorageModel.put("title", new TableSchema.Column(0, 1, "title", "TEXT", null, false));
        _columnsStorageModel.put("parent", new TableSchema.Column(0, 1, "parent", "TEXT", null, false));
        _columnsStorageModel.put("type", new TableSchema.Column(0, 1, "type", "TEXT", null, false));
        _columnsStorageModel.put("last-modified", new TableSchema.Column(0, 1, "last-modified", "INTEGER", null, true));
        _columnsStorageModel.put("uri", new TableSchema.Column(0, 1, "uri", "TEXT", null, false));
        _columnsStorageModel.put("size", new TableSchema.Column(0, 1, "size", "INTEGER", null, true));
        // id is added separately as the primary-key column, making eight columns in total.
        final HashSet _foreignKeysStorageModel = TableMaps.addColumn(_columnsStorageModel, "id", new TableSchema.Column(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<TableSchema.Index> _indicesStorageModel = new HashSet<TableSchema.Index>(3);
        _indicesStorageModel.add(new TableSchema.Index("index_StorageModel_title", false, Arrays.asList("title"), Arrays.asList("ASC")));
        _indicesStorageModel.add(new TableSchema.Index("index_StorageModel_parent", false, Arrays.asList("parent"), Arrays.asList("ASC")));
        _indicesStorageModel.add(new TableSchema.Index("index_StorageModel_uri", true, Arrays.asList("uri"), Arrays.asList("ASC")));
        final TableSchema _infoStorageModel = new TableSchema("StorageModel", _columnsStorageModel, _foreignKeysStorageModel, _indicesStorageModel);
        final TableSchema _existingStorageModel = TableSchema.Reader.read(db, "StorageModel");
        if (!_infoStorageModel.equals(_existingStorageModel)) {
            return new SchemaDelegate.ValidationResult(QueryBuilder.join("StorageModel(org.eu.thedoc.storage.databases.StorageModel).\n Expected:\n",
                    _infoStorageModel, "\n Found:\n", _existingStorageModel), false);
        }
        return new SchemaDelegate.ValidationResult(null, true);
    }
}
