package org.eu.thedoc.fonts.databases;

import androidx.sqlite.SQLite;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;


import androidx.room.RoomOpenDelegate;

public final class FontDatabaseCallback extends RoomOpenDelegate {

    public final AppDatabase_Impl database;

    public FontDatabaseCallback(AppDatabase_Impl database) {
        // Version 1 and the first hash must match the hash written into room_master_table in createAllTables();
        // changing the schema means updating both.
        super(1, "f1c79740b042b6c7c17ccff0f1a4c135", "2028b1fa3e0693318eedf7d916b3cc3a");
        this.database = database;
    }

    // Creates the FontModel table, its index and the Room master table.
    @Override
    public final void createAllTables(androidx.sqlite.SQLiteConnection db) {
        // Every column except id is nullable TEXT, and id is assigned by the database. This column
        // list must stay identical to the expected map in onValidateSchema().
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `FontModel` (`family` TEXT, `variants` TEXT, `subsets` TEXT, `version` TEXT, `lastModified` TEXT, `files` TEXT, `category` TEXT, `kind` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The unique index means two rows can never share the same family value.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_FontModel_family` ON `FontModel` (`family`)");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1c79740b042b6c7c17ccff0f1a4c135')");
    }

    // Drops all tables of this schema.
    @Override
    public final void dropAllTables(androidx.sqlite.SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `FontModel`");
    }

    @Override
    public final void onCreate(androidx.sqlite.SQLiteConnection db) {

    }

    // Hands the opened database to the database implementation.
    @Override
    public final void onOpen(androidx.sqlite.SQLiteConnection db) {
        this.database.initInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(androidx.sqlite.SQLiteConnection db) {

    }

    @Override
    public final void onPreMigrate(androidx.sqlite.SQLiteConnection db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    // Compares the existing FontModel table with the expected schema.
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection db) {
        // The expected columns must mirror the CREATE TABLE above, with the same names, types and
        // nullability. Any difference makes onValidateSchema() report a mismatch.
        HashMap<String, TableInfo.Column> _columnsFontModel = new HashMap<>(9);
        _columnsFontModel.put("family", new TableInfo.Column("family", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("variants", new TableInfo.Column("variants", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("subsets", new TableInfo.Column("subsets", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("lastModified", new TableInfo.Column("lastModified", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("files", new TableInfo.Column("files", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("kind", new TableInfo.Column("kind", "TEXT", false, 0, null, 1));
        _columnsFontModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _columnsFontModelPrimaryKeys = new HashSet(0);
        HashSet<TableInfo.Index> _indicesFontModel = new HashSet<>(1);
        // This mirrors the unique ascending index on family created in createAllTables().
        _indicesFontModel.add(new TableInfo.Index("index_FontModel_family", true, Arrays.asList("family"), Arrays.asList("ASC")));
        TableInfo _infoFontModel = new TableInfo("FontModel", _columnsFontModel, _columnsFontModelPrimaryKeys, _indicesFontModel);
        TableInfo _existingFontModel = TableInfo.read(db, "FontModel");
        // If the schema differs, the result carries false and a message listing both the expected
        // and the found table.
        if (!_infoFontModel.equals(_existingFontModel)) {
            return new RoomOpenDelegate.ValidationResult(false, 
                    "FontModel(org.eu.thedoc.fonts.databases.models."
                            + "FontModel).\n"
                            + " Expected:\n"
                            + _infoFontModel
                            + "\n"
                            + " Found:\n"
                            + _existingFontModel);
        }
        // A null message with true means the existing table matches.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
