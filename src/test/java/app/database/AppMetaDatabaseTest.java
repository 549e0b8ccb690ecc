/*
 * Checks the app-wide meta database in two cases. A new database reaches schema version 34 with
 * its seeded rows and round-trips rows through several DAOs. A hand-built version 1 file that has
 * only a repository table opens at the current schema with defaults filled in. Each test clears
 * the client singleton first and runs its database work through offMainThread.
 */
package app.database;

import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.paging.PagingSource;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.eu.thedoc.markdown.models.MarkdownStyle;
import org.eu.thedoc.valbenex.databases.AppMetaDatabase;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;
import org.eu.thedoc.valbenex.databases.models.ListItemModel;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.utils.tasks.buttons.MarkupButtons;
import org.eu.thedoc.valbenex.utils.tasks.snippets.DefaultSnippets;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app-wide "meta" database, reached through AppMetaDatabaseClient.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMetaDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetOpenDatabase() {
        // the client is a process-wide singleton; each test starts from an empty data folder
        AppMetaDatabaseClient.instance = null;
    }

    /**
     * Loads the first page of a Paging source by blocking on its suspend load with a refresh, no
     * key and a load size of 20, and returns that page's items; the result is cast to a Page.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List firstPage(PagingSource source) {
        try {
            // runBlocking can throw InterruptedException, which is turned into an assertion
            // failure.
            Object page = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> source.load(new PagingSource.LoadParams.Refresh<>(null, 20, false), continuation));
            return ((PagingSource.LoadResult.Page) page).getData();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void newDatabaseHasDefaultsAndKeepsRows() throws Throwable {
        offMainThread(() -> {
            AppMetaDatabase db = AppMetaDatabaseClient.getInstance(context).database;
            // A new database opens at version 34 and is seeded with the App Folder repository, one
            // button row per markup button, one snippet per default snippet and at least one key.
            assertEquals(34, db.getOpenHelper().getReadableDatabase().getVersion());
            assertNotNull(db.getRepoDao().getByTitle("App Folder"));
            assertEquals(MarkupButtons.markupButtons.size(), db.getButtonDao().getAll().size());
            assertEquals(DefaultSnippets.defaults.size(), db.getTextSnippetDao().getAll().size());
            assertFalse(db.getKeyDao().getAllSorted().isEmpty());

            // A hidden Git-synced repository with the label Zed; together with the App Folder row
            // the table then holds 2 repositories.
            RepositoryModel hidden = new RepositoryModel();
            hidden.setTitle("Hidden");
            hidden.setUri("content://hidden");
            hidden.setHidden(true);
            hidden.setSyncMechanism("GIT");
            hidden.setLabel("Zed");
            db.getRepoDao().insert(hidden);
            assertTrue(db.getRepoDao().exists("Hidden"));
            // getVisible lists the repositories that sync somewhere, hidden or not
            assertEquals("Hidden", db.getRepoDao().getVisible().get(0).getTitle());
            assertEquals(2, db.getRepoDao().getAll().size());
            // the paging sources add hidden repositories only when asked, ordered by label
            assertEquals(1, firstPage(db.getRepoDao().findSummariesByHidden(false)).size());
            assertEquals("Zed", ((RepositoryModel) firstPage(db.getRepoDao().findSummariesByHidden(true)).get(1)).getLabel());
            assertEquals("Zed", ((RepositoryModel) firstPage(db.getRepoDao().findSecondaryByHidden(true)).get(0)).getLabel());
            // Delete by title returns the count of rows removed, 1 here.
            assertEquals(1, db.getRepoDao().delete("Hidden"));

            MarkdownStyle style = new MarkdownStyle();
            style.setName("Night");
            // Insert returns the new row id, which is set on the model so that delete by entity
            // removes that row.
            style.setId((int) db.getMarkdownDao().insert(style));
            assertTrue(db.getMarkdownDao().existsByName("Night"));
            assertEquals(1, db.getMarkdownDao().delete(style));

            // The name of the first default snippet finds that snippet's text.
            String expander = DefaultSnippets.defaults.get(0).first;
            assertEquals(DefaultSnippets.defaults.get(0).second, db.getTextSnippetDao().findByName(expander).second);

            // countById(7) matches the 7 passed to the constructor and finds one row; deleting by
            // entity uses the id returned by insert.
            ListItemModel reminder = new ListItemModel("call", "content://n.md", "repo", 7, 3L, "channel", "Reminders", 0);
            reminder.setId((int) db.getNotificationDao().insert(reminder));
            assertEquals(1, db.getNotificationDao().countById(7));
            assertEquals(1, db.getNotificationDao().delete(reminder));

            NoteDraftModel draft = new NoteDraftModel();
            draft.path = "draft text";
            draft.timestamp = 5L;
            // The draft's text is kept in its path field and read back from the first row of
            // getAll.
            draft.setId((int) db.getNoteDraftDao().insert(draft));
            assertEquals("draft text", db.getNoteDraftDao().getAll().get(0).path);
            assertEquals(1, db.getNoteDraftDao().delete(draft));
        });
    }

    @Test
    public void versionOneMigratesToThirtyFour() throws Throwable {
        // Builds a version 1 file at the path of the database named meta, with a RepoModel table,
        // a unique title index and one row, and closes it before the client opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("meta"), null);
        old.execSQL("CREATE TABLE `RepoModel` (`title` TEXT, `uri` TEXT, `defaultText` TEXT, `dateFormat` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        old.execSQL("CREATE UNIQUE INDEX `index_RepoModel_title` ON `RepoModel` (`title`)");
        old.execSQL("INSERT INTO RepoModel (title, uri) VALUES ('Old', 'content://old')");
        old.setVersion(1);
        old.close();
        // Opening through the client upgrades the file: the old row gains LOCAL sync and the md
        // extension, and the snippet table is filled with the defaults.
        offMainThread(() -> {
            AppMetaDatabase db = AppMetaDatabaseClient.getInstance(context).database;
            RepositoryModel repo = db.getRepoDao().getByTitle("Old");
            assertEquals("LOCAL", repo.getSyncMechanism());
            assertEquals("md", repo.getDefaultExtension());
            assertEquals(DefaultSnippets.defaults.size(), db.getTextSnippetDao().getAll().size());
        });
    }
}
