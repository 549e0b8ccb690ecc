package org.eu.thedoc.valbenex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.doodle.DoodleFragment;
import org.eu.thedoc.valbenex.widgets.doodle.DoodleView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Drawing: a stroke drawn on the doodle screen is saved as a PNG, and the screen returns the file's
 * path to the note that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleActivityTest {

    @Test
    public void savedDrawingComesBackAsPngPath() throws Exception {
        DoodleActivity activity = Robolectric.buildActivity(DoodleActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        DoodleFragment fragment = (DoodleFragment) activity.getSupportFragmentManager().findFragmentByTag("doodle-fragment");
        DoodleView canvas = activity.findViewById(R.id.drawingView);
        canvas.layout(0, 0, 120, 80);
        canvas.onSizeChanged(120, 80, 0, 0);
        long t = SystemClock.uptimeMillis();
        canvas.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 70, 0));
        assertEquals(1, canvas.pathStrokes.size());

        fragment.onMenuItemSelected(new RoboMenuItem(R.id.menu_doodle_save));
        for (int i = 0; i < 1500 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File png = new File(shadowOf(activity).getResultIntent().getStringExtra("args-file-path"));
        Bitmap saved = BitmapFactory.decodeFile(png.getPath());
        assertEquals(120, saved.getWidth());
        assertTrue(png.getName().endsWith(".png"));
    }
}
