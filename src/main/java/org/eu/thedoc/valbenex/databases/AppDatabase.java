/*
 * Defines the app's Room database: the DAO accessors Room implements, a helper that writes the
 * default saved searches, and step-by-step schema migrations from version 14 up to 30. Each
 * migration runs raw SQL against the open SupportSQLiteDatabase when Room finds a stored schema
 * version that matches the migration's start version. Several migrations rebuild the FTS4
 * full-text tables `notemodel_fts` and `ImageModelFTS`. Those tables are external-content indexes
 * over NoteModel and ImageModel, kept in step by four triggers each, so every rebuild drops and
 * recreates the table, its triggers and its indexed rows together.
 */
package org.eu.thedoc.valbenex.databases;

import android.content.Context;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

import org.eu.thedoc.valbenex.databases.models.SavedSearchDao;
import org.eu.thedoc.valbenex.databases.models.ImageDao;
import org.eu.thedoc.valbenex.databases.models.NoteDao;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeDao;
import org.eu.thedoc.valbenex.utils.tasks.savedsearches.DefaultSavedSearches;

import androidx.room.RoomDatabase;

/**
 * Room generates the concrete subclass, so this class only declares the DAO accessors and the
 * migration objects. The migrations hold no state, so a single shared instance of each is enough.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Each field holds one migration step. Declaration order has no effect, because Room picks
     * steps by the start and end versions passed to each constructor.
     */
    public static final Migration18To19 MIGRATION_18_19 = new Migration18To19();
    public static final Migration19To20 MIGRATION_19_20 = new Migration19To20();
    public static final Migration20To21 MIGRATION_20_21 = new Migration20To21();
    public static final Migration16To17 MIGRATION_16_17 = new Migration16To17();
    public static final Migration15To16 MIGRATION_15_16 = new Migration15To16();
    public static final Migration14To15 MIGRATION_14_15 = new Migration14To15();
    public static final Migration21To22 MIGRATION_21_22 = new Migration21To22();
    public static final Migration22To23 MIGRATION_22_23 = new Migration22To23();
    public static final Migration23To24 MIGRATION_23_24 = new Migration23To24();
    public static final Migration24To25 MIGRATION_24_25 = new Migration24To25();
    public static final Migration25To26 MIGRATION_25_26 = new Migration25To26();
    public static final Migration26To27 MIGRATION_26_27 = new Migration26To27();
    public static final Migration27To28 MIGRATION_27_28 = new Migration27To28();
    public static final Migration28To29 MIGRATION_28_29 = new Migration28To29();
    public static final Migration29To30 MIGRATION_29_30 = new Migration29To30();

    /**
     * Writes one row into SavedSearchModel for each default saved search, inlining every value as
     * an escaped SQL string literal. SavedSearchModel must already have `name`, `query`,
     * `drawable` and `order` columns; the table Migration14To15 creates has only `id`, `name` and
     * `query`.
     */
    public static void insertDefaultSavedSearches(Context context, SupportSQLiteDatabase database) {
        // Iterates the list DefaultSavedSearches.withLocalizedNames builds from the context,
        // viewed as SortableItemModel items.
        for (SortableItemModel item : (java.util.List<SortableItemModel>) DefaultSavedSearches.withLocalizedNames(context)) {
            // Maps name to `name`, uid to `query`, iconName to `drawable` and position to `order`.
            // `order` needs backticks because ORDER is an SQL keyword. REPLACE inserts, but if the
            // new row breaks a uniqueness constraint, SQLite first deletes the clashing row, so a
            // rerun does not fail on a duplicate key. Position is written as a quoted string such
            // as '3', and SQLite column affinity decides how it is stored.
            database.execSQL("REPLACE INTO `SavedSearchModel` (`name`, `query`, `drawable`, `order`) VALUES ('" + sqlEscape(item.name) + "','" + sqlEscape(item.uid) + "', '" + sqlEscape(item.iconName) + "', '" + sqlEscape(item.position) + "')");
        }
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String sqlEscape(Object value) {
        // String.valueOf turns null into the four-letter text null, so a null field is stored as
        // that word and not as SQL NULL. For example, O'Brien becomes O''Brien, which inside
        // quotes reads back as O'Brien.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Migration from schema 14 to 15: adds the saved-search table.
     */
    public static class Migration14To15 extends Migration {
        public Migration14To15() {
            // Room matches this step to a database whose stored version is 14 and records 15 once
            // migrate returns.
            super(14, 15);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS keeps the step from failing if the table is already there, but then a
            // table with different columns is left unchanged.
            database.execSQL("CREATE TABLE IF NOT EXISTS `SavedSearchModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `query` TEXT)");
        }
    }

    /**
     * Migration from schema 15 to 16: adds the YAML attribute table.
     */
    public static class Migration15To16 extends Migration {
        public Migration15To16() {
            super(15, 16);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The text columns default to an empty string, so inserts that omit them store '' and
            // not NULL; `drawable` has no default.
            database.execSQL("CREATE TABLE IF NOT EXISTS `YamlAttributeModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT DEFAULT '', `secretCode` TEXT DEFAULT '', `yamlCodedTitle` TEXT DEFAULT '', `drawable` TEXT)");
        }
    }

    /**
     * Migration from schema 16 to 17: adds note type, relative file name and subfolder, and moves
     * uniqueness from the original file name to the relative file name.
     */
    public static class Migration16To17 extends Migration {
        public Migration16To17() {
            super(16, 17);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing notes get 'NOTE' as their type through the column default.
            database.execSQL("ALTER TABLE `NoteModel` ADD COLUMN type TEXT DEFAULT 'NOTE'");
            database.execSQL("ALTER TABLE `NoteModel` ADD COLUMN relative_filename TEXT DEFAULT ''");
            database.execSQL("ALTER TABLE `NoteModel` ADD COLUMN subfolder TEXT DEFAULT ''");
            // This must run before the unique index below. Otherwise every existing row would hold
            // the default '' and creating the index would fail as soon as two notes exist. After
            // the copy, uniqueness holds only if no two notes share an orig_filename; if two do,
            // the index creation throws and the migration fails.
            database.execSQL("UPDATE `NoteModel` SET relative_filename = orig_filename");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_NoteModel_relative_filename` ON `NoteModel` (`relative_filename`)");
            // The old index is dropped only after the new one exists. IF EXISTS makes this a no-op
            // on databases that never had it.
            database.execSQL("DROP INDEX IF EXISTS `index_NoteModel_orig_filename`");
        }
    }

    /**
     * Migration from schema 18 to 19: adds a counter to saved searches.
     */
    public static class Migration18To19 extends Migration {
        public Migration18To19() {
            super(18, 19);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The counter is stored as TEXT, and existing rows receive the string '0' through the
            // default.
            database.execSQL("ALTER TABLE `SavedSearchModel` ADD COLUMN `counter` TEXT DEFAULT '0'");
        }
    }

    /**
     * Migration from schema 19 to 20: adds an index on the note id column.
     */
    public static class Migration19To20 extends Migration {
        public Migration19To20() {
            super(19, 20);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS makes a repeated run harmless.
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_NoteModel_id` ON NoteModel (`id`)");
        }
    }

    /**
     * Migration from schema 20 to 21: creates the first full-text index over notes, its sync
     * triggers, and fills it from the existing rows.
     */
    public static class Migration20To21 extends Migration {
        public Migration20To21() {
            super(20, 21);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT, `URI` TEXT, `date` INTEGER NOT NULL, `wordcount` INTEGER, tokenize=unicode61 `tokenchars=#@`,  content=`NoteModel`)");
            // SQLite resolves identifiers case-insensitively, so `NoteModel` and `notemodel` in
            // these statements name the same table. The BEFORE triggers remove the old index entry
            // while the old row content still exists, which an external-content index needs in
            // order to find the tokens to delete.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END");
            // An update is handled as a delete by the BEFORE UPDATE trigger, then as a fresh
            // insert here, keyed by docid equal to the note's rowid.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END");
            // The triggers cover only future changes, so this statement indexes every note already
            // present. docid is set to each rowid so that later trigger deletes find the same
            // entry.
            database.execSQL("REPLACE INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) SELECT `rowid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount` FROM `notemodel`");
        }
    }

    /**
     * Migration from schema 21 to 22: adds a BibTeX entry table keyed by a unique `key`.
     */
    public static class Migration21To22 extends Migration {
        public Migration21To22() {
            super(21, 22);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS BibTexModel (`key` TEXT, `data` TEXT, `type` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            // The unique index makes a second insert with the same key fail unless the insert uses
            // a conflict clause such as REPLACE.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_BibTexModel_key` ON BibTexModel (`key`)");
        }
    }

    /**
     * Migration from schema 22 to 23: adds the image table, its indexes, its full-text index and
     * sync triggers, and drops the BibTeX table.
     */
    public static class Migration22To23 extends Migration {
        public Migration22To23() {
            super(22, 23);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // `lastModified` and `size` are NOT NULL without defaults, so every insert must supply
            // them.
            database.execSQL("CREATE TABLE IF NOT EXISTS `ImageModel` (`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageModel_name` ON `ImageModel` (`name`)");
            database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageModel_id` ON `ImageModel` (`id`)");
            // Paths are unique, so one file path maps to at most one image row.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ImageModel_path` ON `ImageModel` (`path`)");
            // These triggers follow the same external-content pattern as the note index: the
            // BEFORE triggers delete by OLD.rowid and the AFTER triggers insert with docid equal
            // to NEW.rowid.
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`); END");
            database.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel` BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`) VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`); END");
            // No backfill statement follows, so image rows enter ImageModelFTS only through the
            // triggers. If ImageModel already held rows, they stay unindexed until they are
            // updated.
            database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', tokenize=unicode61, content=`ImageModel`)");

            // IF EXISTS keeps this from failing on a database where the table is absent.
            database.execSQL("DROP TABLE IF EXISTS `BibTexModel`");
        }
    }

    /**
     * Migration from schema 23 to 24: drops the BibTeX table again.
     */
    public static class Migration23To24 extends Migration {
        public Migration23To24() {
            super(23, 24);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // On a database that came through Migration22To23 the table is already gone, and IF
            // EXISTS turns this into a no-op.
            database.execSQL("DROP TABLE IF EXISTS `BibTexModel`");
        }
    }

    /**
     * Migration from schema 24 to 25: adds sorting settings to saved searches.
     */
    public static class Migration24To25 extends Migration {
        public Migration24To25() {
            super(24, 25);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Neither column has a default, so existing saved searches get NULL for both.
            database.execSQL("ALTER TABLE `SavedSearchModel` ADD COLUMN `sortOrder` TEXT");
            database.execSQL("ALTER TABLE `SavedSearchModel` ADD COLUMN `sortBoolean` INTEGER");
        }
    }

    /**
     * Migration from schema 25 to 26: adds `encrypted` to notes and rebuilds the note full-text
     * index to include it.
     */
    public static class Migration25To26 extends Migration {
        public Migration25To26() {
            super(25, 26);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The FTS4 table is dropped and recreated because a virtual table cannot take ALTER
            // TABLE ADD COLUMN. There is no IF EXISTS, so this step throws if `notemodel_fts` is
            // missing.
            database.execSQL(
                "DROP TABLE notemodel_fts"
            );
            // The triggers sit on NoteModel, not on the FTS table, so dropping the FTS table
            // leaves them in place. They must be dropped here; otherwise the CREATE TRIGGER IF NOT
            // EXISTS statements below would skip, and the old triggers with the old column list
            // would stay.
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT"
            );
            // This runs before the triggers and backfill that read NEW.`encrypted` and
            // `encrypted`. SQLite only allows adding a NOT NULL column when it has a non-null
            // default, so existing notes get 0.
            database.execSQL(
                "ALTER TABLE `notemodel` ADD COLUMN `encrypted` INTEGER NOT NULL DEFAULT 0"
            );
            // Same tokenizer and external-content setup as before, with `encrypted` added to the
            // indexed columns.
            database.execSQL(
                """
                    CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT,
                    `URI` TEXT, `date` INTEGER NOT NULL, `wordcount` INTEGER, tokenize=unicode61 `tokenchars=#@`, content=`NoteModel`)
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );
            // Re-indexes every existing note into the new table, because the recreated index
            // starts empty.
            database.execSQL(
                """
                    REPLACE INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount`) SELECT `rowid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `URI`, `date`, `wordcount` FROM `notemodel`
                    """
            );
        }
    }

    /**
     * Migration from schema 26 to 27: adds `encrypted` to images and rebuilds the image full-text
     * index around it.
     */
    public static class Migration26To27 extends Migration {
        public Migration26To27() {
            super(26, 27);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Plain DROP TABLE throws if ImageModelFTS does not exist.
            database.execSQL(
                "DROP TABLE ImageModelFTS"
            );
            // As with the note index, the triggers on ImageModel outlive the dropped FTS table and
            // must be removed before they are recreated with the new column.
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT"
            );
            // This must come before the statements that read `encrypted`. Existing images get 0
            // through the required non-null default.
            database.execSQL(
                "ALTER TABLE `imagemodel` ADD COLUMN `encrypted` INTEGER NOT NULL DEFAULT 0"
            );
            database.execSQL(
                "CREATE VIRTUAL TABLE IF NOT EXISTS `ImageModelFTS` USING FTS4(`name` TEXT COLLATE NOCASE, `type` TEXT DEFAULT 'media', `path` TEXT, `lastModified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `associatedNotes` TEXT, `subfolder` TEXT DEFAULT '', `encrypted` INTEGER NOT NULL DEFAULT '0', tokenize=unicode61, content=`ImageModel`)"
            );
            database.execSQL(
                "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_UPDATE BEFORE UPDATE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END"
            );
            database.execSQL(
                "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_BEFORE_DELETE BEFORE DELETE ON `ImageModel` BEGIN DELETE FROM `ImageModelFTS` WHERE `docid`=OLD.`rowid`; END"
            );
            // The INSERT names its target columns, so their order only has to match the VALUES
            // list and not the table declaration.
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_UPDATE AFTER UPDATE ON `ImageModel`
                    BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`)
                    VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`, NEW.`encrypted`);
                    END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_ImageModelFTS_AFTER_INSERT AFTER INSERT ON `ImageModel`
                    BEGIN INSERT INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`, `encrypted`)
                    VALUES (NEW.`rowid`, NEW.`name`, NEW.`type`, NEW.`path`, NEW.`lastModified`, NEW.`size`, NEW.`associatedNotes`, NEW.`subfolder`,  NEW.`encrypted`);
                    END
                    """
            );
            // Unlike Migration22To23, this step backfills, so every existing image is indexed in
            // the recreated table.
            database.execSQL(
                """
                    REPLACE INTO `ImageModelFTS`(`docid`, `name`, `type`, `path`, `lastModified`, `size`, `associatedNotes`, `subfolder`,`encrypted`)
                    SELECT `rowid`, `name`,`type`,`path`, `lastModified`,`size`, `associatedNotes`, `subfolder`,  `encrypted` FROM `imagemodel`
                    """
            );
        }
    }

    /**
     * Migration from schema 27 to 28: adds `accessed_date` to notes and rebuilds the note
     * full-text index with it.
     */
    public static class Migration27To28 extends Migration {
        public Migration27To28() {
            super(27, 28);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The same drop-then-recreate sequence as Migration25To26, needed again because the
            // FTS column set changes.
            database.execSQL(
                "DROP TABLE notemodel_fts"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT"
            );
            // Existing notes get 0 for `accessed_date`, the default this NOT NULL column requires.
            database.execSQL(
                "ALTER TABLE `notemodel` ADD COLUMN accessed_date INTEGER NOT NULL DEFAULT 0"
            );
            // `accessed_date` is declared after `date` here, while the triggers and backfill list
            // it after `modified_date`. The column lists are all explicit, so each value still
            // reaches the column with the same name.
            database.execSQL(
                """
                    CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT,
                    `URI` TEXT, `date` INTEGER NOT NULL, accessed_date INTEGER NOT NULL, `wordcount` INTEGER, tokenize=unicode61 `tokenchars=#@`, content=`NoteModel`)
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );

            // Re-indexes every note, including the new `accessed_date` values.
            database.execSQL(
                """
                    REPLACE INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) SELECT `rowid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `accessed_date`, `URI`, `date`, `wordcount` FROM `notemodel`
                    """
            );
        }
    }


    /**
     * Migration from schema 28 to 29: changes only the tokenizer of the note index, with no new
     * table columns.
     */
    public static class Migration28To29 extends Migration {
        public Migration28To29() {
            super(28, 29);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Tokenizer options are fixed when an FTS4 table is created, and the existing index
            // was built with the old rules. That is why the table and its triggers are dropped and
            // rebuilt even though no column changes.
            database.execSQL(
                "DROP TABLE notemodel_fts"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT"
            );

            // tokenchars=#@_-/ also keeps '_', '-' and '/' inside tokens, so 'my_note-v2/draft'
            // indexes as a single token where the earlier rules split it into several.
            // separators=: marks ':' as a token boundary, so 'key:value' yields 'key' and 'value'.
            database.execSQL(
                """
                    CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT,
                    `URI` TEXT, `date` INTEGER NOT NULL, accessed_date INTEGER NOT NULL, `wordcount` INTEGER, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`wordcount`); END
                    """
            );
            // Re-tokenizes every existing note under the new rules. Without this step the
            // recreated index would be empty until each note changed.
            database.execSQL(
                """
                    REPLACE INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `wordcount`) SELECT `rowid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `accessed_date`, `URI`, `date`, `wordcount` FROM `notemodel`
                    """
            );
        }
    }


    /**
     * Migration from schema 29 to 30: adds `uid` to notes and rebuilds the note index with it.
     */
    public static class Migration29To30 extends Migration {
        public Migration29To30() {
            super(29, 30);
        }

        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Same drop sequence as the earlier note-index rebuilds: the table first, then the
            // four NoteModel triggers that would otherwise survive.
            database.execSQL(
                "DROP TABLE notemodel_fts"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE"
            );
            database.execSQL(
                "DROP TRIGGER IF EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT"
            );

            // `uid` is nullable with an empty-string default, so existing notes get '' and not
            // NULL.
            database.execSQL(
                "ALTER TABLE `notemodel` ADD COLUMN `uid` TEXT DEFAULT ''"
            );
            // Keeps the tokenizer settings from Migration28To29 and adds `uid` as an indexed
            // column.
            database.execSQL(
                """
                    CREATE VIRTUAL TABLE IF NOT EXISTS `notemodel_fts` USING FTS4(`title` TEXT COLLATE NOCASE, `tags` TEXT, `author` TEXT, `content` TEXT, `orig_filename` TEXT, `relative_filename` TEXT, `accessed` TEXT, `bookmark` TEXT, `encrypted` TEXT, `type` TEXT DEFAULT 'NOTE', `subfolder` TEXT DEFAULT '', `modified_date` TEXT,
                    `URI` TEXT, `date` INTEGER NOT NULL, `uid` TEXT, accessed_date INTEGER NOT NULL, `wordcount` INTEGER, tokenize=unicode61 `tokenchars=#@_-/` `separators=:`, content=`NoteModel`)
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_UPDATE BEFORE UPDATE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_BEFORE_DELETE BEFORE DELETE ON `NoteModel` BEGIN DELETE FROM `notemodel_fts` WHERE `docid`=OLD.`rowid`; END
                    """
            );
            // `uid` is added to both the target column list and the VALUES list. A future column
            // must be added to both lists in both AFTER triggers, or the index will diverge from
            // NoteModel.
            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_UPDATE AFTER UPDATE ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`,`uid`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`); END
                    """
            );

            database.execSQL(
                """
                    CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_notemodel_fts_AFTER_INSERT AFTER INSERT ON `NoteModel` BEGIN INSERT INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`,`uid`, `wordcount`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`tags`, NEW.`author`, NEW.`content`, NEW.`orig_filename`, NEW.`relative_filename`, NEW.`accessed`, NEW.`bookmark`, NEW.`encrypted`, NEW.`type`, NEW.`subfolder`, NEW.`modified_date`, NEW.`accessed_date`, NEW.`URI`, NEW.`date`, NEW.`uid`, NEW.`wordcount`); END
                    """
            );
            // Fills the rebuilt index from every existing note, including the new `uid` values.
            database.execSQL(
                """
                    REPLACE INTO `notemodel_fts`(`docid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`,`accessed_date`, `URI`, `date`, `uid`, `wordcount`) SELECT `rowid`, `title`, `tags`, `author`, `content`, `orig_filename`, `relative_filename`, `accessed`, `bookmark`, `encrypted`, `type`, `subfolder`, `modified_date`, `accessed_date`, `URI`, `date`, `uid`, `wordcount` FROM `notemodel`
                    """
            );
        }
    }


    /**
     * Room generates the implementations of these DAO accessors in the concrete database class.
     */
    public abstract SavedSearchDao savedSearchDao();
    public abstract ImageDao imageDao();
    public abstract YamlAttributeDao yamlAttributeDao();
    public abstract NoteDao noteDao();

}
