package app.termux;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.await;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.PandocDialogFragment;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NoteViewHolder;
import org.eu.thedoc.valbenex.utils.termux.PluginResultService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Pandoc export through Termux, from a note card's sheet (share, Pandoc docx): the dialog writes
 * the note to the repository's cache and sends the run command; Termux's answer through the
 * pending intent comes back from PluginResultService as a markdown broadcast, and the dialog
 * shares the file pandoc wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class PandocRunnerTest {

    @Test
    public void noteSheetsPandocExportRunsTermuxAndSharesItsOutput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = startMain();
        NotesListFragment list = fragment(main.getSupportFragmentManager(), "notes-list", NotesListFragment.class);
        addNote(main, "bread.md", "# Bread\n");
        File repo = new File(Uri.parse(main.repoModel.getUri()).getPath());
        List<String> messages = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messages.add(intent.getStringExtra("extras-message"));
            }
        }, new IntentFilter("broadcast-plugin-result-service"), Context.RECEIVER_NOT_EXPORTED);

        // the card's menu button opens the note's sheet; its share entry offers Pandoc -> docx
        RecyclerView rows = list.notesListView.recyclerView;
        await(() -> list.notesListView.adapter.snapshot().getItems().stream().anyMatch(n -> "bread.md".equals(n.origFilename)));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        int at = list.notesListView.adapter.snapshot().getItems().stream().map(n -> n.origFilename).toList().indexOf("bread.md");
        ((NoteViewHolder) rows.findViewHolderForAdapterPosition(at)).menuButton.performClick();
        ShadowLooper.idleMainLooper();
        FragmentManager fm = list.notesListView.fragmentManager;
        NoteBottomSheetDialogFragment sheet = (NoteBottomSheetDialogFragment) fm.findFragmentByTag("note-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_share).performClick();
        ShadowLooper.idleMainLooper();
        // The Pandoc entries are hidden for a repository over file:// (Termux can't read the app's
        // own folder; a user's repository is a picked content:// folder, which needs a documents
        // provider the tests don't have), so docx is chosen in the share menu's Pandoc submenu.
        Menu share = ((MenuAdapter) ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).getAdapter()).getAdapterMenu();
        share.findItem(R.id.menu_note_share_category_pandoc).getSubMenu().performIdentifierAction(R.id.menu_note_share_via_pandoc_as_docx, 0);
        PandocDialogFragment pandoc = fragment(fm, "pandoc-dialog-fragment", PandocDialogFragment.class);
        ((EditText) pandoc.getDialog().findViewById(R.id.dialog_pandoc_edit_text_path)).setText(repo.getPath());
        pandoc.getDialog().findViewById(R.id.dialog_pandoc_export_button).performClick();

        Intent run = shadowOf(app).getNextStartedService();
        while (run != null && !"com.termux.RUN_COMMAND".equals(run.getAction())) {
            run = shadowOf(app).getNextStartedService();
        }
        assertEquals("com.termux.app.RunCommandService", run.getComponent().getClassName());
        assertArrayEquals(new String[]{"-f", "markdown", "-t", "docx", "-o", ".zettel-notes/cache/Bread.docx", ".zettel-notes/cache/bread.md"},
                run.getStringArrayExtra("com.termux.RUN_COMMAND_ARGUMENTS"));
        assertEquals(repo.getPath(), run.getStringExtra("com.termux.RUN_COMMAND_WORKDIR"));
        assertEquals("# Bread\n", new String(Files.readAllBytes(new File(repo, ".zettel-notes/cache/bread.md").toPath()), StandardCharsets.UTF_8));

        // Termux stand-in: pandoc writes the output in the work folder, and Termux answers through
        // the pending intent with its result bundle.
        Files.write(new File(repo, ".zettel-notes/cache/Bread.docx").toPath(), new byte[]{'P', 'K'});
        PendingIntent reply = run.getParcelableExtra("com.termux.RUN_COMMAND_PENDING_INTENT", PendingIntent.class);
        Bundle result = new Bundle();
        result.putString("stdout", "");
        result.putString("stderr", "[WARNING] no title");
        result.putInt("exitCode", 0);
        reply.send(app, 0, new Intent().putExtra("result", result));

        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals(PluginResultService.class.getName(), delivered.getComponent().getClassName());
        PluginResultService service = Robolectric.buildService(PluginResultService.class, delivered).create().get();
        service.onHandleIntent(delivered);
        ShadowLooper.idleMainLooper();

        assertEquals(1, messages.size());
        String markdown = messages.get(0);
        assertTrue(markdown, markdown.startsWith("Execution id " + delivered.getIntExtra("execution_id", -1) + " result:"));
        assertTrue(markdown, markdown.contains("```\n[WARNING] no title\n```"));
        assertTrue(markdown, markdown.contains("exitCode: `0`"));
        // the dialog shares the file pandoc wrote
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri docx = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(docx.toString(), docx.toString().endsWith("Bread.docx"));
    }
}
