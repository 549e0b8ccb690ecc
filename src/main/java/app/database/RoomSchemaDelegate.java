package app.database;

import androidx.recyclerview.widget.u_2;

import b1.i_2;

import f2.h_2;
import f2.k_2;
import f2.l_2;
import f2.m_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.AppDatabase_Impl;

import y1.h0_2;

/**
 * Creates, drops and validates the database schema (tables, FTS tables, indices and sync triggers).
 */
public final class RoomSchemaDelegate extends h0_2 {
    public final AppDatabase_Impl database;

    @Override
    public final void a(i2.a_2 db) {
        // title is COLLATE NOCASE, so equality, ordering and index_NoteModel_title ignore case.
        // encrypted is NOT NULL with default 0, so rows inserted without it read as 0.
        i_2.e(db, "CREATE TABLE IF NOT EXISTS `NoteModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT DEFAULT '', `date` INTEGER NOT NULL, `URI` TEXT, `title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `source` TEXT, `wordcount` INTEGER, `content` TEXT, `modified_date` TEXT, `accessed_date` INTEGER NOT NULL, `orig_filename` TEXT, `relative_filename` TEXT, `subfolder` TEXT DEFAULT '', `backlinks` TEXT, `accessed` INTEGER, `bookmark` INTEGER, `type` TEXT DEFAULT 'NOTE', `encrypted` INTEGER NOT NULL DEFAULT 0)");
        i_2.e(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_title` ON `NoteModel` (`title`)");
        i_2.e(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_content` ON `NoteModel` (`content`)");
        i_2.e(db, "CREATE INDEX IF NOT EXISTS `index_NoteModel_id` ON `NoteModel` (`id`)");
        // No two notes may share a relative_filename, and an insert with a duplicate violates the
        // constraint. SQLite still allows any number of rows with a NULL relative_filename.
        i_2.e(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_NoteModel_relative_filename` ON `NoteModel` (`relative_filename`)");
        i_2.e(db, "CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`name` TEXT, `query` TEXT, `drawable` TEXT DEFAULT 'ic_custom', `order` INTEGER NOT NULL DEFAULT 0, `counter` TEXT DEFAULT '0', `sortOrder` TEXT, `sortBoolean` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(db, "CREATE TABLE IF NOT EXISTS `YamlAttributeModel` (`name` TEXT DEFAULT '', `secretCode` TEXT DEFAULT '', `yamlCodedTitle` TEXT DEFAULT '', `drawable` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(db, "CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT, `URI` TEXT, `date` INTEGER NOT NULL, `uid` TEXT, `wordcount` INTEGER, `accessed_date` INTEGER NOT NULL, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)");
        // The old index entry is removed while OLD values can still be read. Without this, the
        // AFTER UPDATE insert of the same docid would meet the stale entry, and old terms would
        // keep matching the row.
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        // This column list mirrors notemodel_fts one for one. NoteModel's source and backlinks are
        // absent, so full-text searches never match them. A column added to the FTS table must
        // also go into this trigger, the AFTER INSERT trigger and their copies in e().
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        i_2.e(db, "CREATE TABLE IF NOT EXISTS `ImageModel` (`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(db, "CREATE INDEX IF NOT EXISTS `index_ImageModel_name` ON `ImageModel` (`name`)");
        i_2.e(db, "CREATE INDEX IF NOT EXISTS `index_ImageModel_id` ON `ImageModel` (`id`)");
        // Same rule for images: a path may appear once, but NULL paths may repeat.
        i_2.e(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ImageModel_path` ON `ImageModel` (`path`)");
        // This uses the same external-content scheme as notemodel_fts, but with the plain
        // unicode61 tokenizer, so '/' and '.' split words. For example, the path "img/cat.png" is
        // indexed as "img", "cat" and "png". g() repeats this statement too.
        i_2.e(db, "CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, tokenize=unicode61, content=`ImageModel`)");
        // This keeps the same delete-before, insert-after order as the NoteModel triggers, so an
        // updated image has exactly one index entry.
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        // Fixed key 42 with INSERT OR REPLACE keeps this table at one row, however often it runs.
        i_2.e(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash string is the same one passed to the constructor. Change both together when
        // the schema changes.
        i_2.e(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '163fff8bd616e2bb17a60216479f0418')");
    }

    @Override
    public final void b(i2.a_2 db) {
        // Dropping a table also drops its indices and triggers, and dropping an FTS virtual table
        // removes its backing tables. room_master_table is left in place.
        i_2.e(db, "DROP TABLE IF EXISTS `NoteModel`");
        i_2.e(db, "DROP TABLE IF EXISTS `SavedSearchModel`");
        i_2.e(db, "DROP TABLE IF EXISTS `YamlAttributeModel`");
        i_2.e(db, "DROP TABLE IF EXISTS `notemodel_fts`");
        i_2.e(db, "DROP TABLE IF EXISTS `ImageModel`");
        i_2.e(db, "DROP TABLE IF EXISTS `ImageModelFTS`");
    }

    @Override
    public final void c(i2.a_2 db) {
    }

    @Override
    public final void d(i2.a_2 db) {
        database.q(db);
    }

    /**
     * Re-issues the eight trigger statements from a(). IF NOT EXISTS makes existing triggers a
     * no-op, while missing ones are recreated. The text must stay identical to a().
     */
    @Override
    public final void e(i2.a_2 db) {
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `uid`, `wordcount`, `accessed_date`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`, NEW.`accessed_date`); END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
        i_2.e(db, "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`); END");
    }

    @Override
    public final void f(i2.a_2 db) {
        f2.b_2.c(db);
    }

    /**
     * Checks the six tables in order against what the database reports: NoteModel,
     * SavedSearchModel, YamlAttributeModel, notemodel_fts, ImageModel, ImageModelFTS. It stops at
     * the first mismatch and returns false with both the expected and found descriptions. It
     * returns true with no message only when all six match.
     */
    @Override
    public final h0_2.a_2 g(i2.a_2 db) {
        // The capacity of 20 is NoteModel's column count. Each column in the CREATE statement
        // needs an entry here with the same type, default and NOT NULL flag. Defaults keep their
        // SQL quoting, e.g. "''" for uid and "'NOTE'" for type.
        HashMap noteModelColumns = new HashMap(20);
        noteModelColumns.put("id", new l_2.a_2(1, 1, "id", "INTEGER", null, true));
        noteModelColumns.put("uid", new l_2.a_2(0, 1, "uid", "TEXT", "''", false));
        noteModelColumns.put("date", new l_2.a_2(0, 1, "date", "INTEGER", null, true));
        noteModelColumns.put("URI", new l_2.a_2(0, 1, "URI", "TEXT", null, false));
        noteModelColumns.put("title", new l_2.a_2(0, 1, "title", "TEXT", null, false));
        noteModelColumns.put("tags", new l_2.a_2(0, 1, "tags", "TEXT", null, false));
        noteModelColumns.put("author", new l_2.a_2(0, 1, "author", "TEXT", null, false));
        noteModelColumns.put("source", new l_2.a_2(0, 1, "source", "TEXT", null, false));
        noteModelColumns.put("wordcount", new l_2.a_2(0, 1, "wordcount", "INTEGER", null, false));
        noteModelColumns.put("content", new l_2.a_2(0, 1, "content", "TEXT", null, false));
        noteModelColumns.put("modified_date", new l_2.a_2(0, 1, "modified_date", "TEXT", null, false));
        noteModelColumns.put("accessed_date", new l_2.a_2(0, 1, "accessed_date", "INTEGER", null, true));
        noteModelColumns.put("orig_filename", new l_2.a_2(0, 1, "orig_filename", "TEXT", null, false));
        noteModelColumns.put("relative_filename", new l_2.a_2(0, 1, "relative_filename", "TEXT", null, false));
        noteModelColumns.put("subfolder", new l_2.a_2(0, 1, "subfolder", "TEXT", "''", false));
        noteModelColumns.put("backlinks", new l_2.a_2(0, 1, "backlinks", "TEXT", null, false));
        noteModelColumns.put("accessed", new l_2.a_2(0, 1, "accessed", "INTEGER", null, false));
        noteModelColumns.put("bookmark", new l_2.a_2(0, 1, "bookmark", "INTEGER", null, false));
        noteModelColumns.put("type", new l_2.a_2(0, 1, "type", "TEXT", "'NOTE'", false));
        // encrypted is added last, and the returned set is passed as NoteModel's expected foreign
        // keys.
        HashSet noteModelForeignKeys = m_2.d(noteModelColumns, "encrypted", new l_2.a_2(0, 1, "encrypted", "INTEGER", "0", true), 0);
        HashSet noteModelIndices = new HashSet(4);
        noteModelIndices.add(new l_2.d_2("index_NoteModel_title", false, Arrays.asList("title"), Arrays.asList("ASC")));
        noteModelIndices.add(new l_2.d_2("index_NoteModel_content", false, Arrays.asList("content"), Arrays.asList("ASC")));
        noteModelIndices.add(new l_2.d_2("index_NoteModel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        noteModelIndices.add(new l_2.d_2("index_NoteModel_relative_filename", true, Arrays.asList("relative_filename"), Arrays.asList("ASC")));
        l_2 noteModelExpected = new l_2("NoteModel", noteModelColumns, noteModelForeignKeys, noteModelIndices);
        l_2 noteModelFound = l_2.b_2.a(db, "NoteModel");
        // On mismatch, the message carries both table descriptions so the differing column or
        // index can be read off directly.
        if (!noteModelExpected.equals(noteModelFound)) {
            return new h0_2.a_2(d8.e_2.a("NoteModel(org.eu.thedoc.valbenex.databases.models.NoteModel).\n Expected:\n", noteModelExpected, "\n Found:\n", noteModelFound), false);
        }
        HashMap savedSearchColumns = new HashMap(8);
        savedSearchColumns.put("name", new l_2.a_2(0, 1, "name", "TEXT", null, false));
        savedSearchColumns.put("query", new l_2.a_2(0, 1, "query", "TEXT", null, false));
        savedSearchColumns.put("drawable", new l_2.a_2(0, 1, "drawable", "TEXT", "'ic_custom'", false));
        savedSearchColumns.put("order", new l_2.a_2(0, 1, "order", "INTEGER", "0", true));
        savedSearchColumns.put("counter", new l_2.a_2(0, 1, "counter", "TEXT", "'0'", false));
        savedSearchColumns.put("sortOrder", new l_2.a_2(0, 1, "sortOrder", "TEXT", null, false));
        savedSearchColumns.put("sortBoolean", new l_2.a_2(0, 1, "sortBoolean", "INTEGER", null, false));
        HashSet savedSearchForeignKeys = m_2.d(savedSearchColumns, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        HashSet savedSearchIndices = new HashSet(0);
        l_2 savedSearchExpected = new l_2("SavedSearchModel", savedSearchColumns, savedSearchForeignKeys, savedSearchIndices);
        l_2 savedSearchFound = l_2.b_2.a(db, "SavedSearchModel");
        if (!savedSearchExpected.equals(savedSearchFound)) {
            return new h0_2.a_2(d8.e_2.a("SavedSearchModel(org.eu.thedoc.valbenex.databases.models.SavedSearchModel).\n Expected:\n", savedSearchExpected, "\n Found:\n", savedSearchFound), false);
        }
        HashMap yamlColumns = new HashMap(5);
        yamlColumns.put("name", new l_2.a_2(0, 1, "name", "TEXT", "''", false));
        yamlColumns.put("secretCode", new l_2.a_2(0, 1, "secretCode", "TEXT", "''", false));
        yamlColumns.put("yamlCodedTitle", new l_2.a_2(0, 1, "yamlCodedTitle", "TEXT", "''", false));
        yamlColumns.put("drawable", new l_2.a_2(0, 1, "drawable", "TEXT", null, false));
        HashSet yamlForeignKeys = m_2.d(yamlColumns, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        HashSet yamlIndices = new HashSet(0);
        l_2 yamlExpected = new l_2("YamlAttributeModel", yamlColumns, yamlForeignKeys, yamlIndices);
        l_2 yamlFound = l_2.b_2.a(db, "YamlAttributeModel");
        if (!yamlExpected.equals(yamlFound)) {
            return new h0_2.a_2(d8.e_2.a("YamlAttributeModel(org.eu.thedoc.valbenex.databases.models.YamlAttributeModel).\n Expected:\n", yamlExpected, "\n Found:\n", yamlFound), false);
        }
        // The capacity of 17 is NoteModel's 20 columns minus id, source and backlinks. For FTS
        // tables only the column names and the create statement are compared.
        HashSet noteFtsColumns = new HashSet(17);
        noteFtsColumns.add("title");
        noteFtsColumns.add("tags");
        noteFtsColumns.add("author");
        noteFtsColumns.add("content");
        u_2.b(noteFtsColumns, "orig_filename", "relative_filename", "accessed", "bookmark");
        u_2.b(noteFtsColumns, "encrypted", "type", "subfolder", "modified_date");
        u_2.b(noteFtsColumns, "URI", "date", "uid", "wordcount");
        noteFtsColumns.add("accessed_date");
        // This must stay the same statement that a() uses to create notemodel_fts. Otherwise every
        // existing database fails this check.
        h_2 noteFtsExpected = new h_2("notemodel_fts", noteFtsColumns, k_2.a("CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT, `URI` TEXT, `date` INTEGER NOT NULL, `uid` TEXT, `wordcount` INTEGER, `accessed_date` INTEGER NOT NULL, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)"));
        h_2 noteFtsFound = h_2.a(db, "notemodel_fts");
        if (!noteFtsExpected.equals(noteFtsFound)) {
            return new h0_2.a_2("notemodel_fts(org.eu.thedoc.valbenex.databases.models.NoteModelFTS).\n Expected:\n" + noteFtsExpected + "\n" + " Found:\n" + noteFtsFound, false);
        }
        // The capacity of 9 is ImageModel's column count, and id is added below along with the
        // returned set.
        HashMap imageColumns = new HashMap(9);
        imageColumns.put("name", new l_2.a_2(0, 1, "name", "TEXT", null, false));
        imageColumns.put("type", new l_2.a_2(0, 1, "type", "TEXT", "'media'", false));
        imageColumns.put("path", new l_2.a_2(0, 1, "path", "TEXT", null, false));
        imageColumns.put("lastModified", new l_2.a_2(0, 1, "lastModified", "INTEGER", null, true));
        imageColumns.put("size", new l_2.a_2(0, 1, "size", "INTEGER", null, true));
        imageColumns.put("associatedNotes", new l_2.a_2(0, 1, "associatedNotes", "TEXT", null, false));
        imageColumns.put("subfolder", new l_2.a_2(0, 1, "subfolder", "TEXT", "''", false));
        imageColumns.put("encrypted", new l_2.a_2(0, 1, "encrypted", "INTEGER", "0", true));
        HashSet imageForeignKeys = m_2.d(imageColumns, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        HashSet imageIndices = new HashSet(3);
        imageIndices.add(new l_2.d_2("index_ImageModel_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        imageIndices.add(new l_2.d_2("index_ImageModel_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        imageIndices.add(new l_2.d_2("index_ImageModel_path", true, Arrays.asList("path"), Arrays.asList("ASC")));
        l_2 imageExpected = new l_2("ImageModel", imageColumns, imageForeignKeys, imageIndices);
        l_2 imageFound = l_2.b_2.a(db, "ImageModel");
        if (!imageExpected.equals(imageFound)) {
            return new h0_2.a_2(d8.e_2.a("ImageModel(org.eu.thedoc.valbenex.databases.models.ImageModel).\n Expected:\n", imageExpected, "\n Found:\n", imageFound), false);
        }
        HashSet imageFtsColumns = new HashSet(8);
        imageFtsColumns.add("name");
        imageFtsColumns.add("type");
        imageFtsColumns.add("path");
        imageFtsColumns.add("lastModified");
        imageFtsColumns.add("size");
        imageFtsColumns.add("associatedNotes");
        imageFtsColumns.add("subfolder");
        imageFtsColumns.add("encrypted");
        // This must stay the same statement that a() uses to create ImageModelFTS.
        h_2 imageFtsExpected = new h_2("ImageModelFTS", imageFtsColumns, k_2.a("CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT 0, tokenize=unicode61, content=`ImageModel`)"));
        h_2 imageFtsFound = h_2.a(db, "ImageModelFTS");
        if (!imageFtsExpected.equals(imageFtsFound)) {
            return new h0_2.a_2("ImageModelFTS(org.eu.thedoc.valbenex.databases.models.ImageModelFTS).\n Expected:\n" + imageFtsExpected + "\n" + " Found:\n" + imageFtsFound, false);
        }
        return new h0_2.a_2(null, true);
    }

    /**
     * The hash string here is the one a() writes into room_master_table, so keep both in step.
     */
    public RoomSchemaDelegate(AppDatabase_Impl appDatabase_Impl) {
        super(30, "163fff8bd616e2bb17a60216479f0418", "735742256bfcfe609345589b16555320");
        this.database = appDatabase_Impl;
    }
}
