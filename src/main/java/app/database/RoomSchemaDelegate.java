/*
 * Defines the SQLite schema behind an Android Room database. It has three plain tables (NoteModel,
 * SavedSearchModel and YamlAttributeModel), an ImageModel table, and two FTS4 full-text tables
 * that index NoteModel and ImageModel as external content. createAllTables() builds everything and
 * stamps room_master_table with the identity hash, while dropAllTables() removes the six tables.
 * Triggers keep each FTS table in step with its source table, and the migration hooks bracket a
 * migration: onPreMigrate() drops those triggers and onPostMigrate() recreates them.
 * onValidateSchema() reads each table back from the database and compares it with a hard-coded
 * description, stopping at the first mismatch. The SQL text, the validation descriptions and the
 * identity hash are repeated across methods and must change together.
 */
package app.database;


import androidx.sqlite.SQLite;

import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

import androidx.room.RoomOpenDelegate;

/**
 * Creates, drops and validates the database schema (tables, FTS tables, indices and sync triggers).
 */
public final class RoomSchemaDelegate extends RoomOpenDelegate {
    /**
     * Holds the database object so onOpen() can pass it each opened connection. It is set once, in
     * the constructor.
     */
    public final AppDatabase_Impl database;

    @Override
    public final void createAllTables(androidx.sqlite.SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `NoteModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT DEFAULT '', `date` INTEGER NOT NULL, `URI` TEXT, `title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `source` TEXT, `wordcount` INTEGER, `content` TEXT, `modified_date` TEXT, `accessed_date` INTEGER NOT NULL, `orig_filename` TEXT, `relative_filename` TEXT, `subfolder` TEXT DEFAULT '', `backlinks` TEXT, `accessed` INTEGER, `bookmark` INTEGER, `type` TEXT DEFAULT 'NOTE', `encrypted` INTEGER NOT NULL DEFAULT 0)");
        // The title index inherits the column's NOCASE collation, so it can serve case-insensitive
        // title lookups and sorts.
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_title` ON `NoteModel` (`title`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_content` ON `NoteModel` (`content`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_id` ON `NoteModel` (`id`)");
        // This unique index makes relative_filename a key: inserting a second note with the same
        // value fails with a constraint error. SQLite treats NULLs as distinct in a unique index,
        // so any number of rows may leave relative_filename NULL.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_NoteModel_relative_filename` ON `NoteModel` (`relative_filename`)");
        // SavedSearchModel has no indices. The column name order is quoted because ORDER is an SQL
        // keyword. counter is TEXT, so its default is the string '0', not the number 0.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`name` TEXT, `query` TEXT, `drawable` TEXT DEFAULT 'ic_custom', `order` INTEGER NOT NULL DEFAULT 0, `counter` TEXT DEFAULT '0', `sortOrder` TEXT, `sortBoolean` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // When an insert omits them, name, secretCode and yamlCodedTitle default to the empty
        // string; drawable has no default and stays NULL.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `YamlAttributeModel` (`name` TEXT DEFAULT '', `secretCode` TEXT DEFAULT '', `yamlCodedTitle` TEXT DEFAULT '', `drawable` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(db, "CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT, `URI` TEXT, `date` INTEGER NOT NULL, `uid` TEXT, `wordcount` INTEGER, `accessed_date` INTEGER NOT NULL, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)");
        // The BEFORE triggers remove a row's old index entries while its old values are still in
        // NoteModel. An external-content FTS4 delete reads the row's current content to find which
        // tokens to remove, so the same delete run after the change would target the new tokens
        // instead of the old ones.
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        // Deleting a note first removes its docid from notemodel_fts, so searches do not keep
        // returning a docid whose NoteModel row is gone.
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        // This column list mirrors notemodel_fts one for one. NoteModel's source and backlinks are
        // absent, so full-text searches never match them. A column added to the FTS table must
        // also go into this trigger, the AFTER INSERT trigger and their copies in onPostMigrate().
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        // Each insert adds its index entry with docid set to the new rowid. An update therefore
        // works as delete-then-insert: editing the note with rowid 7 drops docid 7's old tokens in
        // the BEFORE UPDATE trigger and indexes the new values as docid 7 in the AFTER UPDATE
        // trigger.
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        // ImageModel follows the NoteModel pattern: name uses NOCASE and type defaults to 'media'.
        // lastModified and size are NOT NULL with no default, so every insert must supply them.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `ImageModel` (`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_ImageModel_name` ON `ImageModel` (`name`)");
        SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_ImageModel_id` ON `ImageModel` (`id`)");
        // Because this index is unique, a second image row with an existing path fails to insert,
        // while rows with a NULL path are not checked against each other.
        SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ImageModel_path` ON `ImageModel` (`path`)");
        // This uses the same external-content scheme as notemodel_fts, but with the plain
        // unicode61 tokenizer, so '/' and '.' split words. For example, the path "img/cat.png" is
        // indexed as "img", "cat" and "png". onValidateSchema() repeats this statement too.
        SQLite.execSQL(db, "CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, tokenize=unicode61, content=`ImageModel`)");
        // These four triggers do for ImageModelFTS what the NoteModel triggers do for
        // notemodel_fts, using the image column list. Deleting before the change and inserting
        // after it gives the same pairing of docid with rowid.
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        // room_master_table has id as its primary key, and the row is always written with the same
        // id. INSERT OR REPLACE therefore overwrites that one row on each run instead of adding
        // another, so running createAllTables() again just rewrites the stored hash.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '163fff8bd616e2bb17a60216479f0418')");
    }

    @Override
    public final void dropAllTables(androidx.sqlite.SQLiteConnection db) {
        // In SQLite, dropping a table also drops its indices and triggers, so no separate DROP
        // INDEX or DROP TRIGGER is needed. room_master_table is not in this list and stays in
        // place.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `NoteModel`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `SavedSearchModel`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `YamlAttributeModel`");
        // IF EXISTS makes each drop a no-op when its table is already gone, so this method also
        // works on a partly built schema.
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `notemodel_fts`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ImageModel`");
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `ImageModelFTS`");
    }

    /**
     * Nothing runs here; all tables, indices and triggers come from createAllTables().
     */
    @Override
    public final void onCreate(androidx.sqlite.SQLiteConnection db) {
    }

    @Override
    public final void onOpen(androidx.sqlite.SQLiteConnection db) {
        // Passes each newly opened connection to the database object's invalidation tracker setup.
        database.initInvalidationTracker(db);
    }

    /**
     * Re-issues the eight trigger statements from createAllTables(). IF NOT EXISTS makes existing triggers a
     * no-op, while missing ones are recreated. The text must stay identical to createAllTables().
     */
    @Override
    public final void onPostMigrate(androidx.sqlite.SQLiteConnection db) {
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        SQLite.execSQL(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
    }

    @Override
    public final void onPreMigrate(androidx.sqlite.SQLiteConnection db) {
        // Removes the FTS sync triggers before the migration steps run, so writes those steps make
        // to NoteModel or ImageModel fire no FTS updates. onPostMigrate() restores the triggers
        // once the steps are done.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection db) {
        // Each Column gives the name, declared type, NOT NULL flag, primary-key position and
        // default as literal SQL text. id alone has position 1. A default of "''" matches DEFAULT
        // '', and "'NOTE'" matches DEFAULT 'NOTE'. Any default or NOT NULL change in
        // createAllTables() must be copied here, or validation fails.
        HashMap noteModelColumns = new HashMap(20);
        noteModelColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        noteModelColumns.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, "''", 1));
        noteModelColumns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        noteModelColumns.put("URI", new TableInfo.Column("URI", "TEXT", false, 0, null, 1));
        noteModelColumns.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        noteModelColumns.put("tags", new TableInfo.Column("tags", "TEXT", false, 0, null, 1));
        noteModelColumns.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        noteModelColumns.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, 1));
        noteModelColumns.put("wordcount", new TableInfo.Column("wordcount", "INTEGER", false, 0, null, 1));
        noteModelColumns.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        noteModelColumns.put("modified_date", new TableInfo.Column("modified_date", "TEXT", false, 0, null, 1));
        noteModelColumns.put("accessed_date", new TableInfo.Column("accessed_date", "INTEGER", true, 0, null, 1));
        noteModelColumns.put("orig_filename", new TableInfo.Column("orig_filename", "TEXT", false, 0, null, 1));
        noteModelColumns.put("relative_filename", new TableInfo.Column("relative_filename", "TEXT", false, 0, null, 1));
        noteModelColumns.put("subfolder", new TableInfo.Column("subfolder", "TEXT", false, 0, "''", 1));
        noteModelColumns.put("backlinks", new TableInfo.Column("backlinks", "TEXT", false, 0, null, 1));
        noteModelColumns.put("accessed", new TableInfo.Column("accessed", "INTEGER", false, 0, null, 1));
        noteModelColumns.put("bookmark", new TableInfo.Column("bookmark", "INTEGER", false, 0, null, 1));
        noteModelColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0, "'NOTE'", 1));
        noteModelColumns.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, "0", 1));
        // NoteModel is expected to have no foreign keys, so one added in the database would make
        // validation fail.
        HashSet noteModelForeignKeys = new HashSet(0);
        // Four indices are expected, each over one ascending column, and only the
        // relative_filename index is unique. Their names must match the CREATE INDEX statements
        // exactly.
        HashSet noteModelIndices = new HashSet(4);
        noteModelIndices.add(new TableInfo.Index("index_NoteModel_title", false, Arrays.asList("title"), Arrays.asList("ASC")));
        noteModelIndices.add(new TableInfo.Index("index_NoteModel_content", false, Arrays.asList("content"), Arrays.asList("ASC")));
        noteModelIndices.add(new TableInfo.Index("index_NoteModel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        noteModelIndices.add(new TableInfo.Index("index_NoteModel_relative_filename", true, Arrays.asList("relative_filename"), Arrays.asList("ASC")));
        TableInfo noteModelExpected = new TableInfo("NoteModel", noteModelColumns, noteModelForeignKeys, noteModelIndices);
        // TableInfo.read builds the actual description from the live database, and equals()
        // compares it with the expected one. On any difference the method returns at once, with
        // both descriptions in the message, so only the first table that fails is reported.
        TableInfo noteModelFound = TableInfo.read(db, "NoteModel");
        if (!noteModelExpected.equals(noteModelFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "NoteModel(org.eu.thedoc.valbenex.databases.models.NoteModel).\n Expected:\n" + noteModelExpected + "\n Found:\n" + noteModelFound);
        }
        // SavedSearchModel is checked the same way. Here order needs no quoting, because it is a
        // map key, not SQL.
        HashMap savedSearchColumns = new HashMap(8);
        savedSearchColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        savedSearchColumns.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, 1));
        savedSearchColumns.put("drawable", new TableInfo.Column("drawable", "TEXT", false, 0, "'ic_custom'", 1));
        savedSearchColumns.put("order", new TableInfo.Column("order", "INTEGER", true, 0, "0", 1));
        savedSearchColumns.put("counter", new TableInfo.Column("counter", "TEXT", false, 0, "'0'", 1));
        savedSearchColumns.put("sortOrder", new TableInfo.Column("sortOrder", "TEXT", false, 0, null, 1));
        savedSearchColumns.put("sortBoolean", new TableInfo.Column("sortBoolean", "INTEGER", false, 0, null, 1));
        savedSearchColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet savedSearchForeignKeys = new HashSet(0);
        // Both sets are empty because the table is created with no indices and no foreign keys;
        // validation fails if either appears.
        HashSet savedSearchIndices = new HashSet(0);
        TableInfo savedSearchExpected = new TableInfo("SavedSearchModel", savedSearchColumns, savedSearchForeignKeys, savedSearchIndices);
        TableInfo savedSearchFound = TableInfo.read(db, "SavedSearchModel");
        if (!savedSearchExpected.equals(savedSearchFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "SavedSearchModel(org.eu.thedoc.valbenex.databases.models.SavedSearchModel).\n Expected:\n" + savedSearchExpected + "\n Found:\n" + savedSearchFound);
        }
        // id is the only NOT NULL column and the sole primary key. The three '' defaults mirror
        // the DEFAULT '' clauses in createAllTables().
        HashMap yamlColumns = new HashMap(5);
        yamlColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, "''", 1));
        yamlColumns.put("secretCode", new TableInfo.Column("secretCode", "TEXT", false, 0, "''", 1));
        yamlColumns.put("yamlCodedTitle", new TableInfo.Column("yamlCodedTitle", "TEXT", false, 0, "''", 1));
        yamlColumns.put("drawable", new TableInfo.Column("drawable", "TEXT", false, 0, null, 1));
        yamlColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet yamlForeignKeys = new HashSet(0);
        HashSet yamlIndices = new HashSet(0);
        TableInfo yamlExpected = new TableInfo("YamlAttributeModel", yamlColumns, yamlForeignKeys, yamlIndices);
        TableInfo yamlFound = TableInfo.read(db, "YamlAttributeModel");
        if (!yamlExpected.equals(yamlFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "YamlAttributeModel(org.eu.thedoc.valbenex.databases.models.YamlAttributeModel).\n Expected:\n" + yamlExpected + "\n Found:\n" + yamlFound);
        }
        // FTS tables are described by column names only, with no types or defaults. notemodel_fts
        // is therefore checked against these 17 names plus its creation statement, and docid is
        // not part of the set.
        HashSet noteFtsColumns = new HashSet(17);
        noteFtsColumns.add("title");
        noteFtsColumns.add("tags");
        noteFtsColumns.add("author");
        noteFtsColumns.add("content");
        noteFtsColumns.add("orig_filename");
        noteFtsColumns.add("relative_filename");
        noteFtsColumns.add("accessed");
        noteFtsColumns.add("bookmark");
        noteFtsColumns.add("encrypted");
        noteFtsColumns.add("type");
        noteFtsColumns.add("subfolder");
        noteFtsColumns.add("modified_date");
        noteFtsColumns.add("URI");
        noteFtsColumns.add("date");
        noteFtsColumns.add("uid");
        noteFtsColumns.add("wordcount");
        noteFtsColumns.add("accessed_date");
        // This must stay the same statement that createAllTables() uses to create notemodel_fts. Otherwise every
        // existing database fails this check.
        FtsTableInfo noteFtsExpected = new FtsTableInfo("notemodel_fts", noteFtsColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT, `URI` TEXT, `date` INTEGER NOT NULL, `uid` TEXT, `wordcount` INTEGER, `accessed_date` INTEGER NOT NULL, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)");
        // Reads the live virtual table. Any difference in column names or in the creation
        // statement returns a failure naming notemodel_fts.
        FtsTableInfo noteFtsFound = FtsTableInfo.read(db, "notemodel_fts");
        if (!noteFtsExpected.equals(noteFtsFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "notemodel_fts(org.eu.thedoc.valbenex.databases.models.NoteModelFTS).\n Expected:\n" + noteFtsExpected + "\n" + " Found:\n" + noteFtsFound);
        }
        // ImageModel is described in the same form as NoteModel: lastModified, size, encrypted and
        // id are NOT NULL, and id alone is the primary key at position 1.
        HashMap imageColumns = new HashMap(9);
        imageColumns.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        imageColumns.put("type", new TableInfo.Column("type", "TEXT", false, 0, "'media'", 1));
        imageColumns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
        imageColumns.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0, null, 1));
        imageColumns.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        imageColumns.put("associatedNotes", new TableInfo.Column("associatedNotes", "TEXT", false, 0, null, 1));
        imageColumns.put("subfolder", new TableInfo.Column("subfolder", "TEXT", false, 0, "''", 1));
        imageColumns.put("encrypted", new TableInfo.Column("encrypted", "INTEGER", true, 0, "0", 1));
        imageColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet imageForeignKeys = new HashSet(0);
        // Three indices are expected, matching createAllTables(); only the path index is unique.
        HashSet imageIndices = new HashSet(3);
        imageIndices.add(new TableInfo.Index("index_ImageModel_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        imageIndices.add(new TableInfo.Index("index_ImageModel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        imageIndices.add(new TableInfo.Index("index_ImageModel_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
        TableInfo imageExpected = new TableInfo("ImageModel", imageColumns, imageForeignKeys, imageIndices);
        TableInfo imageFound = TableInfo.read(db, "ImageModel");
        if (!imageExpected.equals(imageFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "ImageModel(org.eu.thedoc.valbenex.databases.models.ImageModel).\n Expected:\n" + imageExpected + "\n Found:\n" + imageFound);
        }
        // ImageModelFTS is checked against these eight column names and its creation statement.
        HashSet imageFtsColumns = new HashSet(8);
        imageFtsColumns.add("name");
        imageFtsColumns.add("type");
        imageFtsColumns.add("path");
        imageFtsColumns.add("lastModified");
        imageFtsColumns.add("size");
        imageFtsColumns.add("associatedNotes");
        imageFtsColumns.add("subfolder");
        imageFtsColumns.add("encrypted");
        // This must stay the same statement that createAllTables() uses to create ImageModelFTS.
        FtsTableInfo imageFtsExpected = new FtsTableInfo("ImageModelFTS", imageFtsColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, tokenize=unicode61, content=`ImageModel`)");
        FtsTableInfo imageFtsFound = FtsTableInfo.read(db, "ImageModelFTS");
        if (!imageFtsExpected.equals(imageFtsFound)) {
            return new RoomOpenDelegate.ValidationResult(false, "ImageModelFTS(org.eu.thedoc.valbenex.databases.models.ImageModelFTS).\n Expected:\n" + imageFtsExpected + "\n" + " Found:\n" + imageFtsFound);
        }
        // All six tables matched, so success is reported with no message.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }

    /**
     * The hash string here is the one createAllTables() writes into room_master_table, so keep both in step.
     */
    public RoomSchemaDelegate(AppDatabase_Impl appDatabase_Impl) {
        // 30 is the schema version passed to the base class, along with the two hash strings.
        super(30, "163fff8bd616e2bb17a60216479f0418", "735742256bfcfe609345589b16555320");
        // The database object is stored for onOpen(), the only method that uses it.
        this.database = appDatabase_Impl;
    }
}
