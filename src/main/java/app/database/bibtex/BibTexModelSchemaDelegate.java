package app.database.bibtex;

import database.SupportDatabase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import openhelper.ListMerger;

import org.eu.thedoc.bibtex.databases.AppDatabase_Impl;

import schema.DbUtil;
import schema.TableInfo;

import sql.SqlExecutor;

@SuppressWarnings("SpellCheckingInspection")
public final class BibTexModelSchemaDelegate extends ListMerger {

    private final AppDatabase_Impl database;

    public BibTexModelSchemaDelegate(AppDatabase_Impl database) {
        // Version 5. The first hash must equal the identity_hash literal inserted in
        // createAllTables, so any schema edit means changing both together.
        super(5, "408bd44a49fe566b0684a741456ed373", "94f1e6a46f802d4286c98119deb3a4ab");
        this.database = database;
    }

    @Override
    public final void createAllTables(SupportDatabase db) {
        // Order matters: the index needs its table to exist, and the master row needs
        // room_master_table. IF NOT EXISTS lets a rerun pass. INSERT OR REPLACE keeps a single row
        // at id 42.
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
        // The groups are flattened and every statement runs in listed order.
        for (String[] migration : migrations) {
            for (String s : migration)
                SqlExecutor.execute(db, s);
        }
    }

    /**
     * Drops only BibTexModel, so room_master_table and its hash row remain.
     */
    @Override
    public final void dropAllTables(SupportDatabase db) {
        String[] migrations = new String[] {
                "DROP TABLE IF EXISTS `BibTexModel`",
        };
        for (String s : migrations) SqlExecutor.execute(db, s);
    }

    @Override
    public final void onCreate(SupportDatabase db) {
    }

    @Override
    public final void onOpen(SupportDatabase db) {
        database.initInvalidationTracker(db);
    }

    @Override
    public final void onPostMigrate(SupportDatabase db) {
    }

    @Override
    public final void onPreMigrate(SupportDatabase db) {
        // FTS sync triggers are dropped before any migration step runs.
        DbUtil.dropFtsSyncTriggers(db);
    }

    /**
     * Compares the live table against the expected columns, foreign keys and indices. Any
     * difference fails with both descriptions in the message.
     */
    @Override
    public final ListMerger.ValidationResult onValidateSchema(SupportDatabase db) {
        var map = new HashMap<String, TableInfo.Column>(8);
        // Each entry must match a column in the CREATE TABLE above. The first argument is 1 only
        // for the primary key id, and the last argument is true only for NOT NULL columns.
        map.put("key", new TableInfo.Column(0, 1, "key", "TEXT", null, false));
        map.put("data", new TableInfo.Column(0, 1, "data", "TEXT", null, false));
        map.put("title", new TableInfo.Column(0, 1, "title", "TEXT", null, false));
        map.put("type", new TableInfo.Column(0, 1, "type", "TEXT", null, false));
        map.put("url", new TableInfo.Column(0, 1, "url", "TEXT", null, false));
        map.put("files", new TableInfo.Column(0, 1, "files", "TEXT", null, false));
        map.put("keywords", new TableInfo.Column(0, 1, "keywords", "TEXT", null, false));
        map.put("id", new TableInfo.Column(1, 1, "id", "INTEGER", null, true));
        // An empty set means the table must have no foreign keys.
        var foreignKeys = new HashSet(0);
        var indices = new HashSet<TableInfo.Index>(1);
        // Must match the CREATE UNIQUE INDEX statement: same name, unique, and only key in
        // ascending order.
        indices.add(new TableInfo.Index("index_BibTexModel_key", true, Arrays.asList("key"), Arrays.asList("ASC")));
        var expected = new TableInfo("BibTexModel", map, foreignKeys, indices);
        var oldInfo = TableInfo.Reader.read(db, "BibTexModel");
        if (!expected.equals(oldInfo)) {
            return new ListMerger.ValidationResult(
                    "BibTexModel(org.eu.thedoc.bibtex.databases.models.BibTexModel).\n"
                            + " Expected:\n" + expected + "\n"
                            + " Found:\n" + oldInfo, false);
        }
        // A null message together with true marks the schema as valid.
        return new ListMerger.ValidationResult(null, true);
    }
}
