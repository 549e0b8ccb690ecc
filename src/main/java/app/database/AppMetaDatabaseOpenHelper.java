/*
 * Creates, drops and validates the seven tables of the app metadata database at schema version 34
 * for Room, which calls these methods around opening a connection. createAllTables builds each
 * table with its indexes and writes the expected identity hash into room_master_table. On open,
 * Room checks that stored hash against the hashes given to the constructor and uses
 * onValidateSchema to compare each live table with the expected one. The CREATE statements and the
 * TableInfo objects in onValidateSchema describe the same schema, so any column, default or index
 * change has to be made in both places or validation fails.
 */
package app.database;

import androidx.sqlite.SQLite;

import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;

import androidx.room.RoomOpenDelegate;

/**
 * The Room open delegate for the app metadata database: creates, drops and validates its tables.
 */
public final class AppMetaDatabaseOpenHelper extends RoomOpenDelegate {
    /**
     * Database implementation handed in by the caller; only onOpen uses it, to start its
     * invalidation tracker on the opened connection.
     */
    public final AppMetaDatabase_Impl database;


    public AppMetaDatabaseOpenHelper(AppMetaDatabase_Impl database) {
        // Schema version 34, then the identity hash and the legacy identity hash; the first hash
        // must equal the literal that createAllTables writes into room_master_table, or a freshly
        // created database would not match its own delegate.
        super(34, "15a91ab567f00cbd640c4da225a4b9da",
                "a862ef6289403404acc5b1814fb12e1a");
        this.database = database;
    }

    // Creates all tables and records the schema identity hash.
    @Override
    public final void createAllTables(androidx.sqlite.SQLiteConnection database) {
        // Nullable TEXT columns with DEFAULT clauses get that value only when an INSERT leaves
        // them out; an explicit NULL is still stored. `hidden` is the one NOT NULL column besides
        // `id`, so every insert must supply it. Each DEFAULT literal must match the default string
        // given for the same column in onValidateSchema.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `RepoModel` (`title` TEXT, `label` TEXT, `uri` TEXT, `defaultText` TEXT, `dateFormat` TEXT, `uidRegex` TEXT DEFAULT '^\\d{6,}', `extension` TEXT DEFAULT 'md', `syncMethod` TEXT DEFAULT 'LOCAL', `encryptionMethod` TEXT DEFAULT 'NONE', `titleOrder` TEXT DEFAULT '0', `mediaLocation` TEXT DEFAULT '1', `hidden` INTEGER NOT NULL, `bibtex` TEXT DEFAULT '', `bibtexFormat` TEXT DEFAULT 'bib', `drawable` TEXT DEFAULT 'miro smartphone', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique on a nullable column: two rows with the same non-null title violate the
        // constraint, but SQLite treats NULLs as distinct, so several rows with a NULL title are
        // allowed.
        SQLite.execSQL(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_RepoModel_title` ON `RepoModel` (`title`)");
        // Thirty-three columns: most colours and typefaces are nullable TEXT, `underlinedLinks`
        // and `showLinkBrackets` are NOT NULL INTEGER, and `headingSizeMultipliers` defaults to a
        // six-number list stored as one TEXT value, not as numbers.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `ThemeModel` (`name` TEXT, `style` TEXT, `headingColor` TEXT, `thematicBreakColor` TEXT, `codeColor` TEXT, `codeBackgroundColor` TEXT, `spoilerBkgColor` TEXT, `blockquoteColor` TEXT, `listBulletColor` TEXT, `emphasisColor` TEXT, `strongEmphasisColor` TEXT, `linkColor` TEXT, `highlightColor` TEXT, `highlightColorForeground` TEXT, `underlinedLinks` INTEGER NOT NULL, `showLinkBrackets` INTEGER NOT NULL, `blockquoteWidth` INTEGER, `headingBreakHeight` INTEGER, `headingSizeMultipliers` TEXT DEFAULT '[2.0,1.5,1.2,1.0,0.8,0.6]', `thematicBreakHeight` INTEGER, `bulletWidth` INTEGER, `textColor` TEXT, `headingTypeface` TEXT, `blockquoteTypeface` TEXT, `codeTypeface` TEXT, `editorTypeface` TEXT, `viewerTypeface` TEXT, `highlightTypeface` TEXT, `strongEmphasisTypeface` TEXT, `emphasisTypeface` TEXT, `underlineTypeface` TEXT, `backgroundColor` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Same rule as the RepoModel title index: duplicate non-null names are rejected, while
        // multiple NULL names are accepted.
        SQLite.execSQL(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ThemeModel_name` ON `ThemeModel` (`name`)");
        // Every TEXT column except `drawable` defaults to the empty string, so an insert that
        // omits `name`, `styleStart`, `styleEnd` or `action` stores '' rather than NULL.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `ButtonModel` (`name` TEXT DEFAULT '', `drawable` TEXT, `styleStart` TEXT DEFAULT '', `styleEnd` TEXT DEFAULT '', `action` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Plain index, not unique, so several buttons may share a name; validation expects this
        // index with its unique flag false.
        SQLite.execSQL(database, "CREATE INDEX IF NOT EXISTS `index_ButtonModel_name` ON `ButtonModel` (`name`)");
        // No index is created for this table, so onValidateSchema expects an empty index set for
        // it.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `TextSnippetModel` (`expander` TEXT, `expansion` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // `mMetaState` and `mKeycode` are NOT NULL, so a row can only be inserted with both
        // integers set.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `KeyModel` (`name` TEXT, `mMetaState` INTEGER NOT NULL, `mKeycode` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique on `name`: a second key row with an existing non-null name fails, while NULL
        // names may repeat.
        SQLite.execSQL(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_KeyModel_name` ON `KeyModel` (`name`)");
        // `notificationId`, `noteID` and `drawable` are NOT NULL INTEGER columns; `drawable` here
        // is an integer, unlike the TEXT `drawable` columns of RepoModel and ButtonModel.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `NotificationModel` (`title` TEXT, `contentUri` TEXT, `repository` TEXT, `notificationId` INTEGER NOT NULL, `noteID` INTEGER NOT NULL, `channelId` TEXT, `channelTitle` TEXT, `drawable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Unique index on `id`, which is already the INTEGER PRIMARY KEY; validation expects it,
        // so it must stay as long as the expected index set lists it.
        SQLite.execSQL(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_NotificationModel_id` ON `NotificationModel` (`id`)");
        // `timestamp` is NOT NULL while `message` may be NULL.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS `NoteDraftModel` (`timestamp` INTEGER NOT NULL, `message` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Plain index on `message`, so duplicate messages are allowed.
        SQLite.execSQL(database, "CREATE INDEX IF NOT EXISTS `index_NoteDraftModel_message` ON `NoteDraftModel` (`message`)");
        // room_master_table is created last and is not among the tables dropAllTables removes, so
        // its row survives a drop and is overwritten on the next create.
        SQLite.execSQL(database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE at the fixed id 42 keeps exactly one hash row: running this again
        // replaces that row rather than adding one. The hash literal has to change together with
        // the constructor's first hash.
        SQLite.execSQL(database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15a91ab567f00cbd640c4da225a4b9da')");
    }

    // Drops all tables.
    @Override
    public final void dropAllTables(androidx.sqlite.SQLiteConnection database) {
        // None of these tables declares a foreign key, so the drop order does not matter; each
        // table's indexes are dropped along with it.
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `RepoModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `ThemeModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `ButtonModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `TextSnippetModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `KeyModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `NotificationModel`");
        SQLite.execSQL(database, "DROP TABLE IF EXISTS `NoteDraftModel`");
    }

    /**
     * Intentionally empty: all table creation happens in createAllTables.
     */
    @Override
    public final void onCreate(androidx.sqlite.SQLiteConnection database) {
    }

    // Passes the opened connection to the database implementation.
    @Override
    public final void onOpen(androidx.sqlite.SQLiteConnection database) {
        // Runs on every open; the connection is passed on so the database implementation can set
        // up invalidation tracking on it.
        this.database.initInvalidationTracker(database);
    }

    /**
     * Empty, because onPreMigrate only drops FTS sync triggers and no table here is an FTS table,
     * so there are no triggers to rebuild.
     */
    @Override
    public final void onPostMigrate(androidx.sqlite.SQLiteConnection database) {
    }

    @Override
    public final void onPreMigrate(androidx.sqlite.SQLiteConnection database) {
        // Removes any FTS sync triggers before a migration runs; with only ordinary tables in this
        // schema it finds none.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(database);
    }

    // Checks every table against the expected schema.
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(androidx.sqlite.SQLiteConnection database) {
        // Each table is checked the same way: build the expected columns, foreign keys and
        // indexes, read the live table, and compare them with equals. The first table that differs
        // ends the method, so a report names only that one table, even if later tables differ as
        // well. The map's initial capacity equals the column count, 16 here.
        final HashMap<String, TableInfo.Column> _columnsRepoModel = new HashMap<String, TableInfo.Column>(16);
        _columnsRepoModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsRepoModel.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, 1));
        _columnsRepoModel.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, 1));
        _columnsRepoModel.put("defaultText", new TableInfo.Column("defaultText", "TEXT", false, 0, null, 1));
        _columnsRepoModel.put("dateFormat", new TableInfo.Column("dateFormat", "TEXT", false, 0, null, 1));
        // The Java literal holds one backslash, giving the SQL text '^\d{6,}', which is what the
        // CREATE statement stores; the quotes are part of the default string that gets compared.
        _columnsRepoModel.put("uidRegex", new TableInfo.Column("uidRegex", "TEXT", false, 0, "'^\\d{6,}'", 1));
        _columnsRepoModel.put("extension", new TableInfo.Column("extension", "TEXT", false, 0, "'md'", 1));
        _columnsRepoModel.put("syncMethod", new TableInfo.Column("syncMethod", "TEXT", false, 0, "'LOCAL'", 1));
        _columnsRepoModel.put("encryptionMethod", new TableInfo.Column("encryptionMethod", "TEXT", false, 0, "'NONE'", 1));
        _columnsRepoModel.put("titleOrder", new TableInfo.Column("titleOrder", "TEXT", false, 0, "'0'", 1));
        _columnsRepoModel.put("mediaLocation", new TableInfo.Column("mediaLocation", "TEXT", false, 0, "'1'", 1));
        // The third argument is the NOT NULL flag and must be true wherever the CREATE statement
        // says NOT NULL; a false here would make equals fail against the live table.
        _columnsRepoModel.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
        _columnsRepoModel.put("bibtex", new TableInfo.Column("bibtex", "TEXT", false, 0, "''", 1));
        _columnsRepoModel.put("bibtexFormat", new TableInfo.Column("bibtexFormat", "TEXT", false, 0, "'bib'", 1));
        _columnsRepoModel.put("drawable", new TableInfo.Column("drawable", "TEXT", false, 0, "'miro smartphone'", 1));
        // Primary-key position 1 marks `id` as the first and only key column; every other column
        // uses 0.
        _columnsRepoModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // No foreign keys are declared, so an empty set is expected, and the live table must have
        // none either.
        HashSet _foreignKeysRepoModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesRepoModel = new HashSet<TableInfo.Index>(1);
        // Expected index: name, unique flag, columns and their sort orders. A table whose index
        // lacks the unique flag fails the comparison.
        _indicesRepoModel.add(new TableInfo.Index("index_RepoModel_title", true, Arrays.asList("title"), Arrays.asList("ASC")));
        final TableInfo _infoRepoModel = new TableInfo("RepoModel", _columnsRepoModel, _foreignKeysRepoModel, _indicesRepoModel);
        // Reads the actual columns, foreign keys and indexes of RepoModel from the open
        // connection.
        final TableInfo _existingRepoModel = TableInfo.read(database, "RepoModel");
        if (!_infoRepoModel.equals(_existingRepoModel)) {
            // Returns a failed result whose message prints the expected schema and then the found
            // one; for example, a live RepoModel without a `bibtexFormat` column shows the 16
            // expected columns against the 15 found.
            return new RoomOpenDelegate.ValidationResult(false, "RepoModel(org.eu.thedoc.valbenex.databases.models.RepoModel).\n"
                    + " Expected:\n" + _infoRepoModel + "\n"
                    + " Found:\n" + _existingRepoModel);
        }
        // Capacity 33, one entry per ThemeModel column; changing the column set means updating
        // this list and the CREATE statement together.
        final HashMap<String, TableInfo.Column> _columnsThemeModel = new HashMap<String, TableInfo.Column>(33);
        _columnsThemeModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("style", new TableInfo.Column("style", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("headingColor", new TableInfo.Column("headingColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("thematicBreakColor", new TableInfo.Column("thematicBreakColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("codeColor", new TableInfo.Column("codeColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("codeBackgroundColor", new TableInfo.Column("codeBackgroundColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("spoilerBkgColor", new TableInfo.Column("spoilerBkgColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("blockquoteColor", new TableInfo.Column("blockquoteColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("listBulletColor", new TableInfo.Column("listBulletColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("emphasisColor", new TableInfo.Column("emphasisColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("strongEmphasisColor", new TableInfo.Column("strongEmphasisColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("linkColor", new TableInfo.Column("linkColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("highlightColor", new TableInfo.Column("highlightColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("highlightColorForeground", new TableInfo.Column("highlightColorForeground", "TEXT", false, 0, null, 1));
        // `underlinedLinks` and `showLinkBrackets` are the only NOT NULL columns besides `id`,
        // matching the CREATE statement.
        _columnsThemeModel.put("underlinedLinks", new TableInfo.Column("underlinedLinks", "INTEGER", true, 0, null, 1));
        _columnsThemeModel.put("showLinkBrackets", new TableInfo.Column("showLinkBrackets", "INTEGER", true, 0, null, 1));
        _columnsThemeModel.put("blockquoteWidth", new TableInfo.Column("blockquoteWidth", "INTEGER", false, 0, null, 1));
        _columnsThemeModel.put("headingBreakHeight", new TableInfo.Column("headingBreakHeight", "INTEGER", false, 0, null, 1));
        // The default must be written exactly as in the CREATE statement, quotes and brackets
        // included; spacing the numbers differently would make validation fail.
        _columnsThemeModel.put("headingSizeMultipliers", new TableInfo.Column("headingSizeMultipliers", "TEXT", false, 0, "'[2.0,1.5,1.2,1.0,0.8,0.6]'", 1));
        _columnsThemeModel.put("thematicBreakHeight", new TableInfo.Column("thematicBreakHeight", "INTEGER", false, 0, null, 1));
        _columnsThemeModel.put("bulletWidth", new TableInfo.Column("bulletWidth", "INTEGER", false, 0, null, 1));
        _columnsThemeModel.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("headingTypeface", new TableInfo.Column("headingTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("blockquoteTypeface", new TableInfo.Column("blockquoteTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("codeTypeface", new TableInfo.Column("codeTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("editorTypeface", new TableInfo.Column("editorTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("viewerTypeface", new TableInfo.Column("viewerTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("highlightTypeface", new TableInfo.Column("highlightTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("strongEmphasisTypeface", new TableInfo.Column("strongEmphasisTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("emphasisTypeface", new TableInfo.Column("emphasisTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("underlineTypeface", new TableInfo.Column("underlineTypeface", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("backgroundColor", new TableInfo.Column("backgroundColor", "TEXT", false, 0, null, 1));
        _columnsThemeModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysThemeModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesThemeModel = new HashSet<TableInfo.Index>(1);
        // Unique, like the CREATE statement; unique flag true and ascending order.
        _indicesThemeModel.add(new TableInfo.Index("index_ThemeModel_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoThemeModel = new TableInfo("ThemeModel", _columnsThemeModel, _foreignKeysThemeModel, _indicesThemeModel);
        final TableInfo _existingThemeModel = TableInfo.read(database, "ThemeModel");
        if (!_infoThemeModel.equals(_existingThemeModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "ThemeModel(org.eu.thedoc.markdown.models.ThemeModel).\n"
                    + " Expected:\n" + _infoThemeModel + "\n"
                    + " Found:\n" + _existingThemeModel);
        }
        final HashMap<String, TableInfo.Column> _columnsButtonModel = new HashMap<String, TableInfo.Column>(6);
        // Default '' here and on styleStart, styleEnd and action, but null on drawable, mirroring
        // which columns have DEFAULT clauses in SQL.
        _columnsButtonModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, "''", 1));
        _columnsButtonModel.put("drawable", new TableInfo.Column("drawable", "TEXT", false, 0, null, 1));
        _columnsButtonModel.put("styleStart", new TableInfo.Column("styleStart", "TEXT", false, 0, "''", 1));
        _columnsButtonModel.put("styleEnd", new TableInfo.Column("styleEnd", "TEXT", false, 0, "''", 1));
        _columnsButtonModel.put("action", new TableInfo.Column("action", "TEXT", false, 0, "''", 1));
        _columnsButtonModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysButtonModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesButtonModel = new HashSet<TableInfo.Index>(1);
        // Unique flag false: this index is a plain one, so a unique index under this name would
        // fail validation.
        _indicesButtonModel.add(new TableInfo.Index("index_ButtonModel_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoButtonModel = new TableInfo("ButtonModel", _columnsButtonModel, _foreignKeysButtonModel, _indicesButtonModel);
        final TableInfo _existingButtonModel = TableInfo.read(database, "ButtonModel");
        if (!_infoButtonModel.equals(_existingButtonModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "ButtonModel(org.eu.thedoc.valbenex.databases.models.ButtonModel).\n"
                    + " Expected:\n" + _infoButtonModel + "\n"
                    + " Found:\n" + _existingButtonModel);
        }
        // Three columns, all nullable except the primary key.
        final HashMap<String, TableInfo.Column> _columnsTextSnippetModel = new HashMap<String, TableInfo.Column>(3);
        _columnsTextSnippetModel.put("expander", new TableInfo.Column("expander", "TEXT", false, 0, null, 1));
        _columnsTextSnippetModel.put("expansion", new TableInfo.Column("expansion", "TEXT", false, 0, null, 1));
        _columnsTextSnippetModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysTextSnippetModel = new HashSet(0);
        // Capacity 0 and nothing added: the live table must have no indexes for equals to pass.
        final HashSet<TableInfo.Index> _indicesTextSnippetModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextSnippetModel = new TableInfo("TextSnippetModel", _columnsTextSnippetModel, _foreignKeysTextSnippetModel, _indicesTextSnippetModel);
        final TableInfo _existingTextSnippetModel = TableInfo.read(database, "TextSnippetModel");
        if (!_infoTextSnippetModel.equals(_existingTextSnippetModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "TextSnippetModel(org.eu.thedoc.valbenex.databases.models.TextSnippetModel).\n"
                    + " Expected:\n" + _infoTextSnippetModel + "\n"
                    + " Found:\n" + _existingTextSnippetModel);
        }
        final HashMap<String, TableInfo.Column> _columnsKeyModel = new HashMap<String, TableInfo.Column>(4);
        _columnsKeyModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        // `mMetaState` and `mKeycode` are both NOT NULL INTEGER columns.
        _columnsKeyModel.put("mMetaState", new TableInfo.Column("mMetaState", "INTEGER", true, 0, null, 1));
        _columnsKeyModel.put("mKeycode", new TableInfo.Column("mKeycode", "INTEGER", true, 0, null, 1));
        _columnsKeyModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysKeyModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesKeyModel = new HashSet<TableInfo.Index>(1);
        // Expected as a unique ascending index on `name`.
        _indicesKeyModel.add(new TableInfo.Index("index_KeyModel_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoKeyModel = new TableInfo("KeyModel", _columnsKeyModel, _foreignKeysKeyModel, _indicesKeyModel);
        final TableInfo _existingKeyModel = TableInfo.read(database, "KeyModel");
        if (!_infoKeyModel.equals(_existingKeyModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "KeyModel(org.eu.thedoc.valbenex.databases.models.KeyModel).\n"
                    + " Expected:\n" + _infoKeyModel + "\n"
                    + " Found:\n" + _existingKeyModel);
        }
        final HashMap<String, TableInfo.Column> _columnsNotificationModel = new HashMap<String, TableInfo.Column>(9);
        _columnsNotificationModel.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsNotificationModel.put("contentUri", new TableInfo.Column("contentUri", "TEXT", false, 0, null, 1));
        _columnsNotificationModel.put("repository", new TableInfo.Column("repository", "TEXT", false, 0, null, 1));
        _columnsNotificationModel.put("notificationId", new TableInfo.Column("notificationId", "INTEGER", true, 0, null, 1));
        _columnsNotificationModel.put("noteID", new TableInfo.Column("noteID", "INTEGER", true, 0, null, 1));
        _columnsNotificationModel.put("channelId", new TableInfo.Column("channelId", "TEXT", false, 0, null, 1));
        _columnsNotificationModel.put("channelTitle", new TableInfo.Column("channelTitle", "TEXT", false, 0, null, 1));
        // INTEGER and NOT NULL, unlike the nullable TEXT `drawable` columns checked for RepoModel
        // and ButtonModel.
        _columnsNotificationModel.put("drawable", new TableInfo.Column("drawable", "INTEGER", true, 0, null, 1));
        _columnsNotificationModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysNotificationModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesNotificationModel = new HashSet<TableInfo.Index>(1);
        // The unique index on the primary key column `id` is part of the expected schema and has
        // to exist in the live table.
        _indicesNotificationModel.add(new TableInfo.Index("index_NotificationModel_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final TableInfo _infoNotificationModel = new TableInfo("NotificationModel", _columnsNotificationModel, _foreignKeysNotificationModel, _indicesNotificationModel);
        final TableInfo _existingNotificationModel = TableInfo.read(database, "NotificationModel");
        if (!_infoNotificationModel.equals(_existingNotificationModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "NotificationModel(org.eu.thedoc.valbenex.databases.models.NotificationModel).\n"
                    + " Expected:\n" + _infoNotificationModel + "\n"
                    + " Found:\n" + _existingNotificationModel);
        }
        final HashMap<String, TableInfo.Column> _columnsNoteDraftModel = new HashMap<String, TableInfo.Column>(3);
        // NOT NULL timestamp; the nullable `message` below carries the plain index.
        _columnsNoteDraftModel.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsNoteDraftModel.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, 1));
        _columnsNoteDraftModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        HashSet _foreignKeysNoteDraftModel = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesNoteDraftModel = new HashSet<TableInfo.Index>(1);
        // Plain, non-unique index on `message`.
        _indicesNoteDraftModel.add(new TableInfo.Index("index_NoteDraftModel_message", false, Arrays.asList("message"), Arrays.asList("ASC")));
        final TableInfo _infoNoteDraftModel = new TableInfo("NoteDraftModel", _columnsNoteDraftModel, _foreignKeysNoteDraftModel, _indicesNoteDraftModel);
        final TableInfo _existingNoteDraftModel = TableInfo.read(database, "NoteDraftModel");
        // Last table checked; a mismatch here means every earlier table already matched.
        if (!_infoNoteDraftModel.equals(_existingNoteDraftModel)) {
            return new RoomOpenDelegate.ValidationResult(false, "NoteDraftModel(org.eu.thedoc.valbenex.databases.models.NoteDraftModel).\n"
                    + " Expected:\n" + _infoNoteDraftModel + "\n"
                    + " Found:\n" + _existingNoteDraftModel);
        }
        // Reached only when all seven tables matched; a null message goes with success.
        return new RoomOpenDelegate.ValidationResult(true, null);
    }
}
