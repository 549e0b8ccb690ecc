/*
 * Checks the quick-settings tiles. A package-manager query for TileService.ACTION_QS_TILE must
 * find exactly the four tile services. Each built service must start inactive and start an
 * activity on click. The new-task activity, once given a title, must write a task note and open it
 * in the markdown viewer. Tiles are driven by calling onStartListening and onClick directly, and
 * each started activity is taken from the application shadow in tap order.
 */
package org.eu.thedoc.valbenex.screens.services;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.AddNoteDialogFragment;
import org.eu.thedoc.valbenex.screens.MarkdownViewerActivity;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.intents.QuickNoteActivity;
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
 * Quick-settings tiles: a system-UI stand-in binds the tiles the manifest declares, shows them and
 * taps them; each opens its screen, and the new-task tile's screen creates the task note.
 */
@RunWith(RobolectricTestRunner.class)
public class TileServicesTest {

    @Test
    public void tilesOpenTheirScreensAndTheNewTaskTileCreatesATask() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> tiles = new ArrayList<>();
        // Only services of this package that answer the tile action are collected; sorting before
        // the comparison makes the check independent of manifest order.
        app.getPackageManager().queryIntentServices(new Intent(TileService.ACTION_QS_TILE).setPackage(app.getPackageName()), 0)
                .forEach(r -> tiles.add(r.serviceInfo.name));
        assertEquals(List.of(NewAudioNoteService.class.getName(), NewNoteService.class.getName(),
                NewTodoService.class.getName(), QuickNoteTile.class.getName()), tiles.stream().sorted().toList());

        List<Intent> opened = new ArrayList<>();
        // The tap order fixes the indices used below: 0 note, 1 task, 2 audio, 3 quick note.
        for (Class<? extends TileService> type : List.of(NewNoteService.class, NewTodoService.class,
                NewAudioNoteService.class, QuickNoteTile.class)) {
            TileService tile = Robolectric.buildService(type).create().get();
            tile.onStartListening();
            // A tile reports the inactive state right after it starts listening.
            assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
            tile.onClick();
            opened.add(shadowOf(app).getNextStartedActivity());
        }
        // The first three tiles pass the note type in args-note-type; the quick-note tile at index
        // 3 is checked by its target class instead.
        assertEquals(List.of("note", "task", "audio"), List.of(opened.get(0).getStringExtra("args-note-type"),
                opened.get(1).getStringExtra("args-note-type"), opened.get(2).getStringExtra("args-note-type")));
        assertEquals(AddNoteActivity.class.getName(), opened.get(1).getComponent().getClassName());
        assertEquals(QuickNoteActivity.class.getName(), opened.get(3).getComponent().getClassName());

        // The new-task screen asks for the title in the default repository ("App Folder", whose
        // folder a first start does not make) and creates the note.
        new File(app.getFilesDir(), "notes").mkdirs();
        // The activity is built from the very intent the task tile started, so it receives the
        // task note type.
        AddNoteActivity addNote = Robolectric.buildActivity(AddNoteActivity.class, opened.get(1)).setup().get();
        await(() -> addNote.getSupportFragmentManager().findFragmentByTag("add-note-dialog") != null);
        AddNoteDialogFragment dialog = (AddNoteDialogFragment) addNote.getSupportFragmentManager().findFragmentByTag("add-note-dialog");
        dialog.titleEditText.setText("errands");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the positive button creates the note and finishes the activity.
        await(() -> addNote.isFinishing());
        Intent viewer = shadowOf(addNote).getNextStartedActivity();
        assertEquals(MarkdownViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's data URI points at the written file, so the file is read straight from disk
        // as UTF-8.
        String text = new String(Files.readAllBytes(new File(viewer.getData().getPath()).toPath()), StandardCharsets.UTF_8);
        // The note's text records its type; on failure the message shows the whole text.
        assertTrue(text, text.contains("note_type: task"));
        // Idling the looper lets pending main-thread work run before the test ends.
        ShadowLooper.idleMainLooper();
    }
}
