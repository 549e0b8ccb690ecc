package app.database;

import b1.i_2;

import f2.l_2;
import f2.m_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import org.eu.thedoc.valbenex.databases.AppMetaDatabase_Impl;

import y1.h0_2;

/**
 * The Room open delegate for the app metadata database: creates, drops and validates its tables.
 */
public final class AppMetaDatabaseOpenHelper extends h0_2 {
    /**
     * Kept so that d can hand each opened connection to it.
     */
    public final AppMetaDatabase_Impl database;


    public AppMetaDatabaseOpenHelper(AppMetaDatabase_Impl database) {
        // The first hash is the same text that a writes into room_master_table, so keep the two
        // identical whenever either one changes.
        super(34, "15a91ab567f00cbd640c4da225a4b9da",
                "a88c435fb693c30b7a3ceb1d11cebc76");
        this.database = database;
    }

    // Creates all tables and records the schema identity hash.
    @Override
    public final void a(i2.a_2 database) {
        // Each table is created before its index because SQLite rejects CREATE INDEX on a missing
        // table. IF NOT EXISTS makes running these statements again on an existing file a no-op
        // rather than an error.
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `RepoModel` (`title` TEXT, `label` TEXT, `uri` TEXT, `defaultText` TEXT, `dateFormat` TEXT, `uidRegex` TEXT DEFAULT '^\\d{6,}', `extension` TEXT DEFAULT 'md', `syncMethod` TEXT DEFAULT 'LOCAL', `encryptionMethod` TEXT DEFAULT 'NONE', `titleOrder` TEXT DEFAULT '0', `mediaLocation` TEXT DEFAULT '1', `hidden` INTEGER NOT NULL, `bibtex` TEXT DEFAULT '', `bibtexFormat` TEXT DEFAULT 'bib', `drawable` TEXT DEFAULT 'miro smartphone', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // title is nullable, and SQLite treats NULLs as distinct in a unique index. So several
        // rows with no title can coexist, but a non-null title can appear only once.
        i_2.e(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_RepoModel_title` ON `RepoModel` (`title`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `ThemeModel` (`name` TEXT, `style` TEXT, `headingColor` TEXT, `thematicBreakColor` TEXT, `codeColor` TEXT, `codeBackgroundColor` TEXT, `spoilerBkgColor` TEXT, `blockquoteColor` TEXT, `listBulletColor` TEXT, `emphasisColor` TEXT, `strongEmphasisColor` TEXT, `linkColor` TEXT, `highlightColor` TEXT, `highlightColorForeground` TEXT, `underlinedLinks` INTEGER NOT NULL, `showLinkBrackets` INTEGER NOT NULL, `blockquoteWidth` INTEGER, `headingBreakHeight` INTEGER, `headingSizeMultipliers` TEXT DEFAULT '[2.0,1.5,1.2,1.0,0.8,0.6]', `thematicBreakHeight` INTEGER, `bulletWidth` INTEGER, `textColor` TEXT, `headingTypeface` TEXT, `blockquoteTypeface` TEXT, `codeTypeface` TEXT, `editorTypeface` TEXT, `viewerTypeface` TEXT, `highlightTypeface` TEXT, `strongEmphasisTypeface` TEXT, `emphasisTypeface` TEXT, `underlineTypeface` TEXT, `backgroundColor` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // As with RepoModel title, only non-null theme names must be unique.
        i_2.e(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_ThemeModel_name` ON `ThemeModel` (`name`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `ButtonModel` (`name` TEXT DEFAULT '', `drawable` TEXT, `styleStart` TEXT DEFAULT '', `styleEnd` TEXT DEFAULT '', `action` TEXT DEFAULT '', `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(database, "CREATE INDEX IF NOT EXISTS `index_ButtonModel_name` ON `ButtonModel` (`name`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `TextSnippetModel` (`expander` TEXT, `expansion` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `KeyModel` (`name` TEXT, `mMetaState` INTEGER NOT NULL, `mKeycode` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // As with RepoModel title, only non-null key names must be unique.
        i_2.e(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_KeyModel_name` ON `KeyModel` (`name`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `NotificationModel` (`title` TEXT, `contentUri` TEXT, `repository` TEXT, `notificationId` INTEGER NOT NULL, `noteID` INTEGER NOT NULL, `channelId` TEXT, `channelTitle` TEXT, `drawable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(database, "CREATE UNIQUE INDEX IF NOT EXISTS `index_NotificationModel_id` ON `NotificationModel` (`id`)");
        i_2.e(database, "CREATE TABLE IF NOT EXISTS `NoteDraftModel` (`timestamp` INTEGER NOT NULL, `message` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        i_2.e(database, "CREATE INDEX IF NOT EXISTS `index_NoteDraftModel_message` ON `NoteDraftModel` (`message`)");
        // This is written last, after every model table exists.
        i_2.e(database, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on primary key 42 keeps this a single row, so running a again
        // overwrites the hash instead of adding a second row.
        i_2.e(database, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '15a91ab567f00cbd640c4da225a4b9da')");
    }

    // Drops all tables.
    @Override
    public final void b(i2.a_2 database) {
        // In SQLite, dropping a table also drops its indexes, so no DROP INDEX statements are
        // needed. room_master_table is left in place.
        i_2.e(database, "DROP TABLE IF EXISTS `RepoModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `ThemeModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `ButtonModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `TextSnippetModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `KeyModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `NotificationModel`");
        i_2.e(database, "DROP TABLE IF EXISTS `NoteDraftModel`");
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

    // Checks every table against the expected schema.
    @Override
    public final h0_2.a_2 g(i2.a_2 database) {
        // The capacity 16 is RepoModel's column count in a: the 15 columns put here plus id, which
        // is passed separately below. Each entry must mirror the CREATE statement, with the last
        // argument true exactly where that column says NOT NULL, as hidden does.
        final HashMap<String, l_2.a_2> _columnsRepoModel = new HashMap<String, l_2.a_2>(16);
        _columnsRepoModel.put("title", new l_2.a_2(0, 1, "title", "TEXT", null, false));
        _columnsRepoModel.put("label", new l_2.a_2(0, 1, "label", "TEXT", null, false));
        _columnsRepoModel.put("uri", new l_2.a_2(0, 1, "uri", "TEXT", null, false));
        _columnsRepoModel.put("defaultText", new l_2.a_2(0, 1, "defaultText", "TEXT", null, false));
        _columnsRepoModel.put("dateFormat", new l_2.a_2(0, 1, "dateFormat", "TEXT", null, false));
        // The Java text "'^\\d{6,}'" holds one backslash, so the expected default is '^\d{6,}'
        // with its SQL quotes. This is the same text the CREATE TABLE in a declares.
        _columnsRepoModel.put("uidRegex", new l_2.a_2(0, 1, "uidRegex", "TEXT", "'^\\d{6,}'", false));
        _columnsRepoModel.put("extension", new l_2.a_2(0, 1, "extension", "TEXT", "'md'", false));
        _columnsRepoModel.put("syncMethod", new l_2.a_2(0, 1, "syncMethod", "TEXT", "'LOCAL'", false));
        _columnsRepoModel.put("encryptionMethod", new l_2.a_2(0, 1, "encryptionMethod", "TEXT", "'NONE'", false));
        _columnsRepoModel.put("titleOrder", new l_2.a_2(0, 1, "titleOrder", "TEXT", "'0'", false));
        _columnsRepoModel.put("mediaLocation", new l_2.a_2(0, 1, "mediaLocation", "TEXT", "'1'", false));
        _columnsRepoModel.put("hidden", new l_2.a_2(0, 1, "hidden", "INTEGER", null, true));
        _columnsRepoModel.put("bibtex", new l_2.a_2(0, 1, "bibtex", "TEXT", "''", false));
        _columnsRepoModel.put("bibtexFormat", new l_2.a_2(0, 1, "bibtexFormat", "TEXT", "'bib'", false));
        _columnsRepoModel.put("drawable", new l_2.a_2(0, 1, "drawable", "TEXT", "'miro smartphone'", false));
        // id is the only column built with 1 as its first argument, and it is the only PRIMARY KEY
        // column.
        final HashSet _foreignKeysRepoModel = m_2.d(_columnsRepoModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesRepoModel = new HashSet<l_2.d_2>(1);
        // true matches the UNIQUE in this index's CREATE statement. ButtonModel and NoteDraftModel
        // pass false for their plain indexes.
        _indicesRepoModel.add(new l_2.d_2("index_RepoModel_title", true, Arrays.asList("title"), Arrays.asList("ASC")));
        final l_2 _infoRepoModel = new l_2("RepoModel", _columnsRepoModel, _foreignKeysRepoModel, _indicesRepoModel);
        final l_2 _existingRepoModel = l_2.b_2.a(database, "RepoModel");
        // A mismatch returns false at once. Tables after the first failing one are not compared,
        // and the message shows only that table's expected and found descriptions.
        if (!_infoRepoModel.equals(_existingRepoModel)) {
            return new h0_2.a_2("RepoModel(org.eu.thedoc.valbenex.databases.models.RepoModel).\n"
                    + " Expected:\n" + _infoRepoModel + "\n"
                    + " Found:\n" + _existingRepoModel, false);
        }
        // The capacity 33 is the 32 columns put here plus id.
        final HashMap<String, l_2.a_2> _columnsThemeModel = new HashMap<String, l_2.a_2>(33);
        _columnsThemeModel.put("name", new l_2.a_2(0, 1, "name", "TEXT", null, false));
        _columnsThemeModel.put("style", new l_2.a_2(0, 1, "style", "TEXT", null, false));
        _columnsThemeModel.put("headingColor", new l_2.a_2(0, 1, "headingColor", "TEXT", null, false));
        _columnsThemeModel.put("thematicBreakColor", new l_2.a_2(0, 1, "thematicBreakColor", "TEXT", null, false));
        _columnsThemeModel.put("codeColor", new l_2.a_2(0, 1, "codeColor", "TEXT", null, false));
        _columnsThemeModel.put("codeBackgroundColor", new l_2.a_2(0, 1, "codeBackgroundColor", "TEXT", null, false));
        _columnsThemeModel.put("spoilerBkgColor", new l_2.a_2(0, 1, "spoilerBkgColor", "TEXT", null, false));
        _columnsThemeModel.put("blockquoteColor", new l_2.a_2(0, 1, "blockquoteColor", "TEXT", null, false));
        _columnsThemeModel.put("listBulletColor", new l_2.a_2(0, 1, "listBulletColor", "TEXT", null, false));
        _columnsThemeModel.put("emphasisColor", new l_2.a_2(0, 1, "emphasisColor", "TEXT", null, false));
        _columnsThemeModel.put("strongEmphasisColor", new l_2.a_2(0, 1, "strongEmphasisColor", "TEXT", null, false));
        _columnsThemeModel.put("linkColor", new l_2.a_2(0, 1, "linkColor", "TEXT", null, false));
        _columnsThemeModel.put("highlightColor", new l_2.a_2(0, 1, "highlightColor", "TEXT", null, false));
        _columnsThemeModel.put("highlightColorForeground", new l_2.a_2(0, 1, "highlightColorForeground", "TEXT", null, false));
        _columnsThemeModel.put("underlinedLinks", new l_2.a_2(0, 1, "underlinedLinks", "INTEGER", null, true));
        _columnsThemeModel.put("showLinkBrackets", new l_2.a_2(0, 1, "showLinkBrackets", "INTEGER", null, true));
        _columnsThemeModel.put("blockquoteWidth", new l_2.a_2(0, 1, "blockquoteWidth", "INTEGER", null, false));
        _columnsThemeModel.put("headingBreakHeight", new l_2.a_2(0, 1, "headingBreakHeight", "INTEGER", null, false));
        // The default is one TEXT value, and the expected string includes its SQL quotes, matching
        // the CREATE statement exactly.
        _columnsThemeModel.put("headingSizeMultipliers", new l_2.a_2(0, 1, "headingSizeMultipliers", "TEXT", "'[2.0,1.5,1.2,1.0,0.8,0.6]'", false));
        _columnsThemeModel.put("thematicBreakHeight", new l_2.a_2(0, 1, "thematicBreakHeight", "INTEGER", null, false));
        _columnsThemeModel.put("bulletWidth", new l_2.a_2(0, 1, "bulletWidth", "INTEGER", null, false));
        _columnsThemeModel.put("textColor", new l_2.a_2(0, 1, "textColor", "TEXT", null, false));
        _columnsThemeModel.put("headingTypeface", new l_2.a_2(0, 1, "headingTypeface", "TEXT", null, false));
        _columnsThemeModel.put("blockquoteTypeface", new l_2.a_2(0, 1, "blockquoteTypeface", "TEXT", null, false));
        _columnsThemeModel.put("codeTypeface", new l_2.a_2(0, 1, "codeTypeface", "TEXT", null, false));
        _columnsThemeModel.put("editorTypeface", new l_2.a_2(0, 1, "editorTypeface", "TEXT", null, false));
        _columnsThemeModel.put("viewerTypeface", new l_2.a_2(0, 1, "viewerTypeface", "TEXT", null, false));
        _columnsThemeModel.put("highlightTypeface", new l_2.a_2(0, 1, "highlightTypeface", "TEXT", null, false));
        _columnsThemeModel.put("strongEmphasisTypeface", new l_2.a_2(0, 1, "strongEmphasisTypeface", "TEXT", null, false));
        _columnsThemeModel.put("emphasisTypeface", new l_2.a_2(0, 1, "emphasisTypeface", "TEXT", null, false));
        _columnsThemeModel.put("underlineTypeface", new l_2.a_2(0, 1, "underlineTypeface", "TEXT", null, false));
        _columnsThemeModel.put("backgroundColor", new l_2.a_2(0, 1, "backgroundColor", "TEXT", null, false));
        final HashSet _foreignKeysThemeModel = m_2.d(_columnsThemeModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesThemeModel = new HashSet<l_2.d_2>(1);
        _indicesThemeModel.add(new l_2.d_2("index_ThemeModel_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final l_2 _infoThemeModel = new l_2("ThemeModel", _columnsThemeModel, _foreignKeysThemeModel, _indicesThemeModel);
        final l_2 _existingThemeModel = l_2.b_2.a(database, "ThemeModel");
        if (!_infoThemeModel.equals(_existingThemeModel)) {
            return new h0_2.a_2("ThemeModel(org.eu.thedoc.markdown.models.ThemeModel).\n"
                    + " Expected:\n" + _infoThemeModel + "\n"
                    + " Found:\n" + _existingThemeModel, false);
        }
        final HashMap<String, l_2.a_2> _columnsButtonModel = new HashMap<String, l_2.a_2>(6);
        // '' is the SQL empty-string default. It differs from drawable, which has no default and
        // so is null when omitted.
        _columnsButtonModel.put("name", new l_2.a_2(0, 1, "name", "TEXT", "''", false));
        _columnsButtonModel.put("drawable", new l_2.a_2(0, 1, "drawable", "TEXT", null, false));
        _columnsButtonModel.put("styleStart", new l_2.a_2(0, 1, "styleStart", "TEXT", "''", false));
        _columnsButtonModel.put("styleEnd", new l_2.a_2(0, 1, "styleEnd", "TEXT", "''", false));
        _columnsButtonModel.put("action", new l_2.a_2(0, 1, "action", "TEXT", "''", false));
        final HashSet _foreignKeysButtonModel = m_2.d(_columnsButtonModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesButtonModel = new HashSet<l_2.d_2>(1);
        // false because this index is not unique, so several buttons may share a name.
        _indicesButtonModel.add(new l_2.d_2("index_ButtonModel_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final l_2 _infoButtonModel = new l_2("ButtonModel", _columnsButtonModel, _foreignKeysButtonModel, _indicesButtonModel);
        final l_2 _existingButtonModel = l_2.b_2.a(database, "ButtonModel");
        if (!_infoButtonModel.equals(_existingButtonModel)) {
            return new h0_2.a_2("ButtonModel(org.eu.thedoc.valbenex.databases.models.ButtonModel).\n"
                    + " Expected:\n" + _infoButtonModel + "\n"
                    + " Found:\n" + _existingButtonModel, false);
        }
        final HashMap<String, l_2.a_2> _columnsTextSnippetModel = new HashMap<String, l_2.a_2>(3);
        _columnsTextSnippetModel.put("expander", new l_2.a_2(0, 1, "expander", "TEXT", null, false));
        _columnsTextSnippetModel.put("expansion", new l_2.a_2(0, 1, "expansion", "TEXT", null, false));
        final HashSet _foreignKeysTextSnippetModel = m_2.d(_columnsTextSnippetModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        // The capacity is 0 because a creates no index on TextSnippetModel, so the expected index
        // set is empty.
        final HashSet<l_2.d_2> _indicesTextSnippetModel = new HashSet<l_2.d_2>(0);
        final l_2 _infoTextSnippetModel = new l_2("TextSnippetModel", _columnsTextSnippetModel, _foreignKeysTextSnippetModel, _indicesTextSnippetModel);
        final l_2 _existingTextSnippetModel = l_2.b_2.a(database, "TextSnippetModel");
        if (!_infoTextSnippetModel.equals(_existingTextSnippetModel)) {
            return new h0_2.a_2("TextSnippetModel(org.eu.thedoc.valbenex.databases.models.TextSnippetModel).\n"
                    + " Expected:\n" + _infoTextSnippetModel + "\n"
                    + " Found:\n" + _existingTextSnippetModel, false);
        }
        final HashMap<String, l_2.a_2> _columnsKeyModel = new HashMap<String, l_2.a_2>(4);
        _columnsKeyModel.put("name", new l_2.a_2(0, 1, "name", "TEXT", null, false));
        _columnsKeyModel.put("mMetaState", new l_2.a_2(0, 1, "mMetaState", "INTEGER", null, true));
        _columnsKeyModel.put("mKeycode", new l_2.a_2(0, 1, "mKeycode", "INTEGER", null, true));
        final HashSet _foreignKeysKeyModel = m_2.d(_columnsKeyModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesKeyModel = new HashSet<l_2.d_2>(1);
        _indicesKeyModel.add(new l_2.d_2("index_KeyModel_name", true, Arrays.asList("name"), Arrays.asList("ASC")));
        final l_2 _infoKeyModel = new l_2("KeyModel", _columnsKeyModel, _foreignKeysKeyModel, _indicesKeyModel);
        final l_2 _existingKeyModel = l_2.b_2.a(database, "KeyModel");
        if (!_infoKeyModel.equals(_existingKeyModel)) {
            return new h0_2.a_2("KeyModel(org.eu.thedoc.valbenex.databases.models.KeyModel).\n"
                    + " Expected:\n" + _infoKeyModel + "\n"
                    + " Found:\n" + _existingKeyModel, false);
        }
        // The capacity 9 is the 8 columns put here plus id.
        final HashMap<String, l_2.a_2> _columnsNotificationModel = new HashMap<String, l_2.a_2>(9);
        _columnsNotificationModel.put("title", new l_2.a_2(0, 1, "title", "TEXT", null, false));
        _columnsNotificationModel.put("contentUri", new l_2.a_2(0, 1, "contentUri", "TEXT", null, false));
        _columnsNotificationModel.put("repository", new l_2.a_2(0, 1, "repository", "TEXT", null, false));
        _columnsNotificationModel.put("notificationId", new l_2.a_2(0, 1, "notificationId", "INTEGER", null, true));
        _columnsNotificationModel.put("noteID", new l_2.a_2(0, 1, "noteID", "INTEGER", null, true));
        _columnsNotificationModel.put("channelId", new l_2.a_2(0, 1, "channelId", "TEXT", null, false));
        _columnsNotificationModel.put("channelTitle", new l_2.a_2(0, 1, "channelTitle", "TEXT", null, false));
        // This drawable is INTEGER NOT NULL, unlike the nullable TEXT drawable columns in
        // RepoModel and ButtonModel.
        _columnsNotificationModel.put("drawable", new l_2.a_2(0, 1, "drawable", "INTEGER", null, true));
        final HashSet _foreignKeysNotificationModel = m_2.d(_columnsNotificationModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesNotificationModel = new HashSet<l_2.d_2>(1);
        _indicesNotificationModel.add(new l_2.d_2("index_NotificationModel_id", true, Arrays.asList("id"), Arrays.asList("ASC")));
        final l_2 _infoNotificationModel = new l_2("NotificationModel", _columnsNotificationModel, _foreignKeysNotificationModel, _indicesNotificationModel);
        final l_2 _existingNotificationModel = l_2.b_2.a(database, "NotificationModel");
        if (!_infoNotificationModel.equals(_existingNotificationModel)) {
            return new h0_2.a_2("NotificationModel(org.eu.thedoc.valbenex.databases.models.NotificationModel).\n"
                    + " Expected:\n" + _infoNotificationModel + "\n"
                    + " Found:\n" + _existingNotificationModel, false);
        }
        final HashMap<String, l_2.a_2> _columnsNoteDraftModel = new HashMap<String, l_2.a_2>(3);
        _columnsNoteDraftModel.put("timestamp", new l_2.a_2(0, 1, "timestamp", "INTEGER", null, true));
        _columnsNoteDraftModel.put("message", new l_2.a_2(0, 1, "message", "TEXT", null, false));
        final HashSet _foreignKeysNoteDraftModel = m_2.d(_columnsNoteDraftModel, "id", new l_2.a_2(1, 1, "id", "INTEGER", null, true), 0);
        final HashSet<l_2.d_2> _indicesNoteDraftModel = new HashSet<l_2.d_2>(1);
        // false because drafts with the same message may repeat.
        _indicesNoteDraftModel.add(new l_2.d_2("index_NoteDraftModel_message", false, Arrays.asList("message"), Arrays.asList("ASC")));
        final l_2 _infoNoteDraftModel = new l_2("NoteDraftModel", _columnsNoteDraftModel, _foreignKeysNoteDraftModel, _indicesNoteDraftModel);
        final l_2 _existingNoteDraftModel = l_2.b_2.a(database, "NoteDraftModel");
        if (!_infoNoteDraftModel.equals(_existingNoteDraftModel)) {
            return new h0_2.a_2("NoteDraftModel(org.eu.thedoc.valbenex.databases.models.NoteDraftModel).\n"
                    + " Expected:\n" + _infoNoteDraftModel + "\n"
                    + " Found:\n" + _existingNoteDraftModel, false);
        }
        // This is reached only when all seven tables matched: no message, and true.
        return new h0_2.a_2(null, true);
    }
}
