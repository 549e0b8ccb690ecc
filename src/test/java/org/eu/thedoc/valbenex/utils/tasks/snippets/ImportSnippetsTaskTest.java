/*
 * Drives the text-snippets import through the UI. The test starts MainActivity and opens
 * TextSnippetsDialogFragment by tag. importFile clicks the dialog's menu button, chooses Import,
 * checks that a GET_CONTENT picker was started, and returns the file Uri as its result. Outcomes
 * are heard through a listener on the snippets export manager and awaited, because they come after
 * the main looper is idled. Table counts are read on a worker thread. A one-snippet JSON list must
 * add exactly that row, and a later non-JSON file must add nothing and report JsonSyntaxException.
 */
package org.eu.thedoc.valbenex.utils.tasks.snippets;

import static app.testing.AppStart.await;
import static app.testing.AppStart.startMain;
import static org.eu.thedoc.valbenex.databases.AppDatabaseTest.offMainThread;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.PopupMenu;

import com.google.gson.Gson;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.markdown.editor.AndroidUtils;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;
import org.eu.thedoc.valbenex.databases.models.TextSnippetDao;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The text-snippets dialog's import: its menu picks a JSON file, whose snippets join the table.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSnippetsTaskTest {

    /** Menu button, Import, then the picked file handed back to the screen. */
    private static void importFile(MainActivity main, TextSnippetsDialogFragment dialog, File file) {
        // Clicking the dialog's image button shows its popup menu.
        dialog.getDialog().findViewById(R.id.dialog_text_snippets_image_button).performClick();
        // Robolectric keeps the last popup shown, which is the menu just opened.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly with the Import item, as a tap on that entry
        // would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_text_snippets_backup_import));
        // The next activity started for a result must be a content picker.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Answers the picker with RESULT_OK and the file Uri as data, as a chosen file would be
        // returned.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pickedSnippetsAreAddedAndABrokenFileIsReported() throws Throwable {
        MainActivity main = startMain();
        // The DAO comes from the app's own component, so it reads the table the import writes to.
        TextSnippetDao dao = main.getComponent().getNoteRepository().getMetaDatabase().getTextSnippetDao();
        int[] before = new int[1];
        // The table may already hold snippets, so the count before the import is the baseline; the
        // one-element array lets the lambda store it.
        offMainThread(() -> before[0] = dao.getAll().size());
        // Synchronized because callbacks and the await loop may run on different threads.
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // Each callback records a fixed word or the message, so the list shows which ones fired.
        main.getComponent().getTasks().snippetsRegistry.exportManager.addListener(new ExportSnippetsManager.ExportListener() {
            @Override
            public void onExportStarted() {
                heard.add("done");
            }

            @Override
            public void onExported(File file) {
                heard.add("exported");
            }

            @Override
            public void onMessage(String message) {
                heard.add(message);
            }
        });
        // as the editor's snippets button shows it
        AndroidUtils.showDialogFragment(main.getSupportFragmentManager(), new TextSnippetsDialogFragment(), "text-snippets-dialog-fragment");
        ShadowLooper.idleMainLooper();
        TextSnippetsDialogFragment dialog = (TextSnippetsDialogFragment) main.getSupportFragmentManager().findFragmentByTag("text-snippets-dialog-fragment");

        File file = new File(main.getCacheDir(), "snippets.json");
        // Gson writes a one-element list holding the pair ";sig" and "Kind regards".
        Files.write(file.toPath(), new Gson().toJson(List.of(new StringPairModel(";sig", "Kind regards")))
                .getBytes(StandardCharsets.UTF_8));
        importFile(main, dialog, file);
        // Waits until any callback has been heard.
        await(() -> !heard.isEmpty());
        // A good file fires only onExportStarted, recorded as "done", with no message.
        assertEquals(List.of("done"), heard);
        offMainThread(() -> {
            assertEquals(before[0] + 1, dao.getAll().size());
            // findByName looks the row up by ";sig"; its second field holds the inserted text.
            assertEquals("Kind regards", dao.findByName(";sig").second);
        });

        // Clears the first import's event, so only the second import's outcome is checked.
        heard.clear();
        // The same file and dialog are reused with text that is not JSON.
        Files.write(file.toPath(), "not json".getBytes(StandardCharsets.UTF_8));
        importFile(main, dialog, file);
        await(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0), heard.get(0).contains("JsonSyntaxException"));
        // The count stays at the baseline plus the one earlier snippet, so nothing was added.
        offMainThread(() -> assertEquals(before[0] + 1, dao.getAll().size()));
    }
}
