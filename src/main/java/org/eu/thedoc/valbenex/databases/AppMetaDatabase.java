/*
 * Declares the metadata database: its DAO getters, SQL helpers that seed default buttons, key
 * shortcuts and text snippets, and the ordered list of hand-written migrations from schema version
 * 1 to 34. Each migration moves the schema exactly one version up, so Room chains them in order to
 * bring an old file to the current version. The seeding helpers run inside migrations, right after
 * the table they fill has been created. Several steps wrap ALTER TABLE in a try block because a
 * column can already exist when an earlier step added it, and SQLite rejects adding a duplicate
 * column.
 */
package org.eu.thedoc.valbenex.databases;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.ButtonDao;
import org.eu.thedoc.valbenex.databases.models.NotificationDao;
import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.databases.models.KeyDao;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.NoteDraftDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.utils.tasks.buttons.MarkupButtons;
import org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.DefaultShortcuts;
import org.eu.thedoc.valbenex.utils.tasks.snippets.DefaultSnippets;

import org.eu.thedoc.markdown.models.MarkdownStyleDao;

import app.markdown.editor.ArchiveFormat;
import app.markdown.editor.RegexPatterns;

import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.room.RoomDatabase;

public abstract class AppMetaDatabase extends RoomDatabase {
    /**
     * Room supplies the bodies of these abstract getters; each returns the DAO for one group of
     * tables.
     */
    public abstract NotebookDao getRepoDao();

    public abstract MarkdownStyleDao getMarkdownDao();

    public abstract NotificationDao getNotificationDao();

    public abstract TextSnippetDao getTextSnippetDao();

    public abstract KeyDao getKeyDao();

    public abstract NoteDraftDao getNoteDraftDao();

    public abstract ButtonDao getButtonDao();

    /**
     * Inserts the default buttons into the given database.
     * <p>
     * This method iterates over the default markup buttons defined in
     * {@link MarkupButtons#markupButtons} and inserts each button into the
     * database using a REPLACE operation. Each button is represented by a
     * {@link ButtonModel} object, which contains the button's title, icon path,
     * start and end style, and action type.
     *
     * @param db The database in which the buttons will be inserted.
     */
    public static void insertDefaultButtons(SupportSQLiteDatabase db) {
        // Each statement joins the field values into quoted SQL literals, mapping title to name,
        // iconPath to drawable, subtitle to styleStart, hint to styleEnd and type to action.
        for (final ButtonModel buttonModel : org.eu.thedoc.valbenex.utils.tasks.buttons.MarkupButtons.markupButtons) {
            // REPLACE overwrites a row only when a unique key clashes. The name index created in
            // the 3-to-4 step is not unique, and id is not supplied, so each call adds one new row
            // per button.
            db.execSQL("REPLACE INTO ButtonModel (name, drawable, styleStart, styleEnd, `action`) VALUES('"
                    + buttonModel.title
                    + "','"
                    + buttonModel.iconPath
                    + "','"
                    + buttonModel.subtitle
                    + "','"
                    + buttonModel.hint
                    + "', '"
                    + buttonModel.type
                    + "')"
            );
        }
    }

    /**
     * Inserts the default key shortcuts into the database, one REPLACE statement each.
     *
     * @param db The database to write to.
     *
     */
    public static void insertKeyShortcuts(SupportSQLiteDatabase db) {
        // Default shortcuts are added first and snippet shortcuts second. If both lists hold the
        // same name, the snippet entry is written last and, because of the unique name index from
        // the 9-to-10 step, replaces the earlier row.
        List<KeyModel> shortcuts = new ArrayList<>();
        shortcuts.addAll(DefaultShortcuts.defaultShortcuts);
        shortcuts.addAll(org.eu.thedoc.valbenex.utils.tasks.keyshortcuts.DefaultShortcuts.snippetShortcuts);

        for (final KeyModel noteKey : shortcuts) {
            // rank is written into mMetaState and version into mKeycode. Both columns are INTEGER
            // NOT NULL; the values go in as quoted text, which SQLite's INTEGER affinity stores as
            // numbers when they read as integers.
            db.execSQL("REPLACE INTO keymodel (name, mMetaState, mKeycode) VALUES('"
                    + noteKey.name + "','" + noteKey.rank + "','" + noteKey.version + "')");
        }
    }

    /**
     * Inserts the default text snippets into the database, one REPLACE statement each.
     *
     * @param db The database to write to.
     *
     */
    public static void insertTextSnippets(SupportSQLiteDatabase db) {
        // Writes each pair's first value into expander and its second into expansion.
        // TextSnippetModel has no unique index, so REPLACE acts as a plain insert. The table must
        // therefore be empty beforehand to avoid duplicate pairs, which the 6-to-7 step ensures.
        for (final StringPairModel noteKey : org.eu.thedoc.valbenex.utils.tasks.snippets.DefaultSnippets.defaults) {
            db.execSQL("REPLACE INTO `TextSnippetModel` (expander, expansion) VALUES('"
                    + noteKey.first + "','" + noteKey.second + "')");
        }
    }

    /**
     * There is one entry per version step, from 1-to-2 through 33-to-34. A file at version 10, for
     * example, runs the entries from 10-to-11 through 33-to-34 in order.
     */
    public static final androidx.room.migration.Migration[] MIGRATIONS = new androidx.room.migration.Migration[]{
            new androidx.room.migration.Migration(1, 2) { // 1 -> 2
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The LOCAL default gives every existing repository row a value for the new
                    // column.
                    db.execSQL("ALTER TABLE `repomodel` ADD COLUMN syncMethod TEXT DEFAULT 'LOCAL'");
                    // theme
                    db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `style` TEXT, `headingColor` TEXT, `blockquoteColor` TEXT, `linkColor` TEXT, `emphasisColor` TEXT, `strongEmphasisColor` TEXT, `listBulletColor` TEXT, `thematicBreakColor` TEXT, `codeBackgroundColor` TEXT, `codeColor` TEXT, `spoilerBkgColor` TEXT, `underlinedLinks` INTEGER NOT NULL)\n");
                    // The unique index on name prevents two themes from sharing a name.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ThemeModel_name` ON `ThemeModel` (`name`)");
                }
            },
            new androidx.room.migration.Migration(2, 3) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Chaining 1-to-2 and then 2-to-3 adds syncMethod twice; the second ALTER
                    // fails with a duplicate-column error, and the step carries on to the
                    // ButtonModel work below.
                    try {
                        db.execSQL("ALTER TABLE `repomodel` ADD COLUMN syncMethod TEXT DEFAULT 'LOCAL'");
                    } catch (Exception ignore) {
                        // ok already added in prev migration
                    }

                    // Here drawable is INTEGER NOT NULL; the 3-to-4 step replaces this table with
                    // one where drawable is TEXT.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `ButtonModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT DEFAULT '', `drawable` INTEGER NOT NULL, `styleStart` TEXT DEFAULT '', `styleEnd` TEXT DEFAULT '', `action` TEXT DEFAULT '')\n");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ButtonModel_name` ON `ButtonModel` (`name`)");
                }
            },
            new androidx.room.migration.Migration(3, 4) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN extension TEXT DEFAULT 'md'");
                    // SQLite cannot change a column's type in place, so the table is dropped and
                    // recreated with drawable as TEXT. Any rows added since 2-to-3 are lost, and
                    // the defaults are seeded again below.
                    db.execSQL("DROP TABLE IF EXISTS `ButtonModel`");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `ButtonModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT DEFAULT '', `drawable` TEXT, `styleStart` TEXT DEFAULT '', `styleEnd` TEXT DEFAULT '', `action` TEXT DEFAULT '')");
                    // This name index is not unique, unlike the 2-to-3 index that the drop above
                    // removed together with its table.
                    db.execSQL("CREATE INDEX IF NOT EXISTS `index_ButtonModel_name` ON `ButtonModel` (`name`)");
                    // insert the default buttons
                    insertDefaultButtons(db);
                }
            },
            new androidx.room.migration.Migration(4, 5) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The table starts empty; default snippets are seeded only in the 6-to-7 step.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `TextSnippetModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expander` TEXT, `expansion` TEXT)");
                }
            },
            new androidx.room.migration.Migration(5, 6) {
                // Makes no schema change, but keeps the 5-to-6 step in the chain so that Room
                // finds a path through version 6.
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                }
            },
            new androidx.room.migration.Migration(6, 7) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Dropping and recreating empties the table, so insertTextSnippets cannot add
                    // a second copy of the default pairs.
                    db.execSQL("DROP TABLE IF EXISTS `TextSnippetModel`");
                    db.execSQL("CREATE TABLE IF NOT EXISTS `TextSnippetModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `expander` TEXT, `expansion` TEXT)");
                    insertTextSnippets(db);
                }
            },
            new androidx.room.migration.Migration(7, 8) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Any file that went through 3-to-4 already has this column, so the ALTER
                    // fails there and the empty catch skips that case.
                    try {
                        db.execSQL("ALTER TABLE repomodel ADD COLUMN extension TEXT DEFAULT 'md'");
                    } catch (Exception ignore) {
                    }
                }
            },
            new androidx.room.migration.Migration(8, 9) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // No unique index is created yet; the 9-to-10 step adds one before seeding.
                    db.execSQL("CREATE TABLE IF NOT EXISTS KeyModel (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `mMetaState` INTEGER NOT NULL, `mKeycode` INTEGER NOT NULL)");
                }
            },
            new androidx.room.migration.Migration(9, 10) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The unique name index is built first, so the REPLACE statements in
                    // insertKeyShortcuts overwrite rows by name instead of adding copies.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_KeyModel_name` ON `KeyModel` (`name`)");
                    insertKeyShortcuts(db);
                }
            },
            new androidx.room.migration.Migration(10, 11) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    try {
                        // Existing repositories get NONE; a duplicate-column error is swallowed so
                        // the step still completes.
                        db.execSQL("ALTER TABLE `repomodel` ADD COLUMN encryptionMethod TEXT DEFAULT 'NONE'");
                    } catch (Exception ignore) {
                    }
                }
            },
            new androidx.room.migration.Migration(11, 12) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // SQLite allows a NOT NULL column to be added only with a non-null default,
                    // which is why DEFAULT 0 is given; existing themes get 0.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN showLinkBrackets INTEGER DEFAULT 0 NOT NULL");
                }
            },
            new androidx.room.migration.Migration(12, 13) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The column is nullable with no default, so existing themes hold NULL for it.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN highlightColor TEXT");
                }
            },
            new androidx.room.migration.Migration(13, 14) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // titleOrder is TEXT, and its default is the string 0, not an integer.
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN titleOrder TEXT DEFAULT '0'");
                }
            },
            new androidx.room.migration.Migration(14, 15) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // NOT NULL needs the default, so existing repositories start with 0.
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN hidden INTEGER DEFAULT 0 NOT NULL");
                }
            },
            new androidx.room.migration.Migration(15, 16) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN bibtex TEXT DEFAULT ''");
                }
            },
            new androidx.room.migration.Migration(16, 17) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN label TEXT DEFAULT ''");
                    // Runs after the column exists, so every existing row gets its title copied
                    // into label; rows added later fall back to the empty default.
                    db.execSQL("UPDATE repomodel SET label = title");
                }
            },
            new androidx.room.migration.Migration(17, 18) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    try {
                        // mediaLocation is TEXT with the string 1 as its default; a duplicate
                        // column is ignored.
                        db.execSQL("ALTER TABLE `repomodel` ADD COLUMN mediaLocation TEXT DEFAULT '1'");
                    } catch (Exception ignore) {
                    }
                }
            },
            new androidx.room.migration.Migration(18, 19) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    try {
                        // textColor may already exist, in which case the error is swallowed and
                        // the step completes.
                        db.execSQL("ALTER TABLE ThemeModel ADD COLUMN textColor TEXT");
                    } catch (Exception ignore) {
                    }
                }
            },
            new androidx.room.migration.Migration(19, 20) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The default is read from ArchiveFormat.BIBTEX.extension when the step runs
                    // and quoted into the SQL, so existing rows get that value.
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN bibtexFormat TEXT DEFAULT '" + ArchiveFormat.BIBTEX.extension + "'");
                }
            },
            new androidx.room.migration.Migration(20, 21) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // id is the autoincrement primary key; notificationId and drawable are NOT
                    // NULL integers without defaults, so every insert has to supply them.
                    db.execSQL("CREATE TABLE IF NOT EXISTS NotificationModel (`title` TEXT, `contentUri` TEXT, `repository` TEXT, `notificationId` INTEGER NOT NULL, `channelId` TEXT, `channelTitle` TEXT, `drawable` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL) ");
                    // Indexes the primary key column id; the lower-case table name still matches
                    // NotificationModel because SQLite table names are case-insensitive.
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_NotificationModel_id` ON `notificationmodel` (`id`)");
                }
            },
            new androidx.room.migration.Migration(21, 22) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN highlightColorForeground TEXT");
                }
            },
            new androidx.room.migration.Migration(22, 23) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Adds four nullable INTEGER columns, so existing themes get NULL for each.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN `blockquoteWidth` INTEGER ");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN `headingBreakHeight` INTEGER ");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN `thematicBreakHeight` INTEGER ");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN `bulletWidth` INTEGER ");
                }
            },
            new androidx.room.migration.Migration(23, 24) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Typeface names are stored as nullable TEXT, so existing themes hold NULL
                    // until one is set.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN codeTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN headingTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN editorTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN viewerTypeface TEXT");
                }
            },
            new androidx.room.migration.Migration(24, 25) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The two literals join into one clause; DEFAULT 0 is required because the new
                    // column is NOT NULL.
                    db.execSQL("ALTER TABLE NotificationModel ADD COLUMN " + "noteID INTEGER NOT NULL DEFAULT 0");
                }
            },
            new androidx.room.migration.Migration(25, 26) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Existing themes get the bracketed list as text; the trailing newline is
                    // whitespace that SQLite ignores.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN headingSizeMultipliers TEXT DEFAULT '[2.0,1.5,1.2,1.0,0.8,0.6]'\n");
                }
            },
            new androidx.room.migration.Migration(26, 27) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // darkTheme is NOT NULL with default 0; the 27-to-28 rebuild below leaves this
                    // column out.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN darkTheme INTEGER DEFAULT 0 NOT NULL");
                }
            },
            new androidx.room.migration.Migration(27, 28) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Rebuilds ThemeModel by creating ThemeModel_ with the columns in a new order
                    // and no darkTheme column, so darkTheme and its values do not survive this
                    // step.
                    db.execSQL("CREATE TABLE IF NOT EXISTS ThemeModel_ (`name` TEXT, `style` TEXT, `headingColor` TEXT, `thematicBreakColor` TEXT, `codeColor` TEXT, `codeBackgroundColor` TEXT, `spoilerBkgColor` TEXT, `blockquoteColor` TEXT, `listBulletColor` TEXT, `emphasisColor` TEXT, `strongEmphasisColor` TEXT, `linkColor` TEXT, `highlightColor` TEXT, `highlightColorForeground` TEXT, `underlinedLinks` INTEGER NOT NULL, `showLinkBrackets` INTEGER NOT NULL, `blockquoteWidth` INTEGER, `headingBreakHeight` INTEGER, `headingSizeMultipliers` TEXT DEFAULT '[2.0,1.5,1.2,1.0,0.8,0.6]', `thematicBreakHeight` INTEGER, `bulletWidth` INTEGER, `textColor` TEXT, `headingTypeface` TEXT, `codeTypeface` TEXT, `editorTypeface` TEXT, `viewerTypeface` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)\n");
                    // INSERT without a column list matches columns by position, so the SELECT
                    // order must stay identical to the column order of ThemeModel_. id is copied,
                    // so existing ids are kept and AUTOINCREMENT continues from them.
                    db.execSQL(" INSERT INTO ThemeModel_ SELECT\n" +
                                    " `name`, `style`, `headingColor`, `thematicBreakColor`, `codeColor`, `codeBackgroundColor` , `spoilerBkgColor` , `blockquoteColor`, `listBulletColor` , `emphasisColor` , `strongEmphasisColor` , `linkColor` , `highlightColor` , `highlightColorForeground` , `underlinedLinks`, `showLinkBrackets` , `blockquoteWidth` , `headingBreakHeight` , `headingSizeMultipliers`, `thematicBreakHeight` , `bulletWidth` , `textColor` , `headingTypeface` , `codeTypeface` , `editorTypeface`, `viewerTypeface` , `id`\n" +
                                    " FROM ThemeModel\n");
                    // Dropping the old table also drops its indexes, which is why the unique name
                    // index is recreated after the rename.
                    db.execSQL("DROP TABLE ThemeModel");
                    db.execSQL("ALTER TABLE ThemeModel_ RENAME to ThemeModel");
                    db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_ThemeModel_name` ON `ThemeModel` (`name`)");
                }
            },
            new androidx.room.migration.Migration(28, 29) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN blockquoteTypeface TEXT");
                }
            },
            new androidx.room.migration.Migration(29, 30) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Adds four typeface columns and backgroundColor, all nullable TEXT.
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN highlightTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN strongEmphasisTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN emphasisTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN underlineTypeface TEXT");
                    db.execSQL("ALTER TABLE ThemeModel ADD COLUMN backgroundColor TEXT");
                }
            },
            new androidx.room.migration.Migration(30, 31) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Existing repositories get this drawable name as their default value.
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN drawable TEXT DEFAULT 'miro smartphone'");
                }
            },
            new androidx.room.migration.Migration(31, 32) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // The default is the pattern text from RegexPatterns, placed between single
                    // quotes in the SQL.
                    db.execSQL("ALTER TABLE repomodel ADD COLUMN uidRegex TEXT DEFAULT '" + RegexPatterns.MarkdownSyntax.DIGITS_IN_START.regex + "'");
                }
            },

            new androidx.room.migration.Migration(32, 33) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // DraftNoteModel exists for only one version; the next step drops it.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `DraftNoteModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `message` TEXT)");
                    db.execSQL("CREATE INDEX IF NOT EXISTS `index_DraftNoteModel_message` ON `DraftNoteModel` (`message`)");
                }
            },
            new androidx.room.migration.Migration(33, 34) {
                @Override
                public final void migrate(SupportSQLiteDatabase db) {
                    // Drafts in DraftNoteModel are not copied; NoteDraftModel starts empty with
                    // the same three columns.
                    db.execSQL("DROP TABLE IF EXISTS `DraftNoteModel`");

                    db.execSQL("CREATE TABLE IF NOT EXISTS `NoteDraftModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `message` TEXT)");
                    // Recreates the message index under the new table's name.
                    db.execSQL("CREATE INDEX IF NOT EXISTS `index_NoteDraftModel_message` ON `NoteDraftModel` (`message`)");
                }
            }
    };
}
