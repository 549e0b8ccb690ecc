/*
 * Walks the path from a note's attachment menu to the doodle screen, draws one stroke, saves it
 * and checks the result handed back. The test takes the intent that MainActivity started, builds
 * DoodleActivity from it by hand, gives the canvas a size, feeds it touch events and triggers Save
 * through the fragment's menu handler. Native graphics mode lets the saved file decode as a real
 * bitmap.
 */
package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.addNote;
import static app.testing.AppStart.menuTitles;
import static app.testing.AppStart.openNote;
import static app.testing.AppStart.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.doodle.DoodleFragment;
import org.eu.thedoc.valbenex.screens.note.NoteFragment;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/**
 * Drawing: a stroke drawn on the doodle screen is saved as a PNG, and the screen returns the file's
 * path to the note that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    @Test
    public void savedDrawingComesBackAsPngPath() throws Exception {
        // the editor's attachment button, then "Drawing (Doodle)" in its list
        MainActivity main = startMain();
        // The final true is passed through to openNote, which returns the note screen used below.
        NoteFragment note = openNote(main, addNote(main, "sketch.md", "# Sketch\n").id, true);
        note.editFragment.runButtonAction("insert-attachment");
        // Position 5 in the attachment list must stay in step with the order of the menu's
        // entries.
        note.editFragment.attachMenu.performItemClick(5);
        Intent open = shadowOf(main).getNextStartedActivity();
        while (!DoodleActivity.class.getName().equals(open.getComponent().getClassName())) open = shadowOf(main).getNextStartedActivity();
        // Built from the captured intent so that the screen receives the extras the note passed
        // along.
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Undo", "Redo", "Preview", "Adjust", "Save"), menuTitles(activity, R.id.menu_doodle_undo,
                R.id.menu_doodle_redo, R.id.menu_doodle_preview, R.id.menu_doodle_adjust, R.id.menu_doodle_save));
        DoodleFragment fragment = (DoodleFragment) activity.getSupportFragmentManager().findFragmentByTag("doodle-fragment");
        DoodleView canvas = activity.findViewById(R.id.drawingView);
        // A view that is not attached to a window is never laid out, so size and onSizeChanged are
        // set by hand; the 120 px width is what the saved PNG is later expected to have.
        canvas.layout(0, 0, 120, 80);
        canvas.onSizeChanged(120, 80, 0, 0);
        long t = SystemClock.uptimeMillis();
        // Down, move and up sharing one down time form a single gesture, which the canvas records
        // as one stroke.
        canvas.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 70, 0));
        assertEquals(1, canvas.pathStrokes.size());

        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_doodle_save));
        // Saving finishes the activity once the file is written; this polls up to 1500 times every
        // 20 ms (about 30 s) while it drains the main looper.
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The saved file's path comes back in the "args-file-path" extra of the result.
        File png = new File(shadowOf(activity).getResultIntent().getStringExtra("args-file-path"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(120, saved.getWidth());
        assertTrue(png.getName().endsWith(".png"));
    }
}
