package org.eu.thedoc.valbenex.screens.template;

import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.fragment;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.noteslist.NotesListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import storage.FileItem;

/**
 * The basemodule file tasks' JSON import and export, as the templates screen runs them: opened
 * from the notes list's menu, a picked JSON file is imported (invalid entries skipped), and the
 * export writes the listed templates to one JSON file that is shared and imports again unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateFilesTest {

    @Test
    public void importedTemplatesAreListedAndExportedAsJson() throws Exception {
        MainActivity main = startMain();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("notes-list") instanceof NotesListFragment);
        clickMenu(main, R.id.menu_templates);
        TemplateFragment templates = fragment(main.getSupportFragmentManager(), "template-fragment", TemplateFragment.class);
        await(() -> templates.tasks != null);
        // the templates' menu stands in the toolbar in place of the notes list's
        ShadowLooper.idleMainLooper();
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_sort));

        File picked = new File(main.getCacheDir(), "picked.json");
        Files.write(picked.toPath(), "[{\"title\":\"Meeting\",\"content\":\"## Agenda\"},{\"title\":\"\",\"content\":\"lost\"}]"
                .getBytes(StandardCharsets.UTF_8));
        // the app ships a "Default" template; the picked file adds its one valid entry
        await(() -> !templates.view.adapter.getCurrentList().isEmpty());
        int shipped = templates.view.adapter.getCurrentList().size();
        clickMenu(main, R.id.menu_templates_import);
        Intent pick = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> templates.view.adapter.getCurrentList().size() == shipped + 1);
        FileItem imported = null;
        for (Object item : templates.view.adapter.getCurrentList()) {
            if ("Meeting".equals(((FileItem) item).getTitle())) {
                imported = (FileItem) item;
            }
        }
        assertEquals("## Agenda", imported.getContent());

        clickMenu(main, R.id.menu_templates_export);
        File exported = new File(main.getCacheDir(), "export.json");
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        String json = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.startsWith("[{") && json.contains("\"title\":\"Meeting\",\"content\":\"## Agenda\""));
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(String.valueOf(send.getData()).contains(exported.getName()));

        // importing the export again keeps each template's name: nothing is added next to them
        Object listed = templates.view.adapter.getCurrentList();
        clickMenu(main, R.id.menu_templates_import);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        await(() -> templates.view.adapter.getCurrentList() != listed);
        assertEquals(shipped + 1, templates.view.adapter.getCurrentList().size());
        assertEquals(shipped + 1, new File(main.getFilesDir(), ".templates").list().length);
        clickMenu(main, R.id.menu_templates_help);
        assertNotNull(templates.getChildFragmentManager().findFragmentByTag("text-dialog-fragment"));
    }
}
