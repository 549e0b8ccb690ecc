/*
 * main runs the single test through JUnitCore, prints every failure's trace, and exits. The test
 * follows the launch intent step by step. At each step it resolves the activity class, builds and
 * sets up that activity, drains the main looper, and takes the next activity it started as the new
 * intent. The chain ends when nothing more is started or a class cannot be loaded. The last
 * activity reached then has its visible view tree printed and its decor view drawn into a PNG.
 */
package org.eu.thedoc.valbenex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host here, Robolectric, the way a launcher does: the Application from the
 * manifest, then the launcher activity, then each activity it starts, as far as they go. Writes a
 * screenshot of the last screen to target/app-start.png and prints the activity and its views.
 * Run with the README's start command; surefire does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only when every test passed, so a calling script can check the run.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // This is null when the package has no launcher activity; the loop then never runs and
        // only the Application line is printed.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        while (intent != null) {
            Class<? extends Activity> type = activityClass(app, intent.getComponent());
            // A component that the manifest lists but the classpath lacks ends the chain instead
            // of failing the test.
            if (type == null) {
                System.out.println("Not built yet: " + intent.getComponent().getClassName());
                break;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets work posted during setup run, so an activity started from a posted task is
            // still seen by getNextStartedActivity.
            ShadowLooper.idleMainLooper();
            System.out.println("Started: " + type.getName());
            shown = activity;
            // This is null when the activity started nothing, which ends the loop; a screen that
            // forwards to another yields that screen's intent here.
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        // No activity was ever built (no launch intent, or the first class was missing), so there
        // is nothing to print or draw.
        if (shown == null) {
            return;
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getName() + (shown.isFinishing() ? " (finishing)" : ""));
        print(root, "  ");
        // A decor view that was never laid out reports 0 by 0, and createBitmap rejects zero
        // sizes, so each side is at least one pixel.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Drawing real pixels into the bitmap relies on the class's NATIVE graphics mode.
        root.draw(new Canvas(bitmap));
        File out = new File("target/app-start.png");
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Application app, ComponentName component) throws Exception {
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Prints depth-first, one line per view, with its id entry name and any TextView text;
     * children get two more spaces of indent. A view that is not VISIBLE is skipped along with its
     * whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Generated ids have no resource entry, so getResourceEntryName throws; the raw
                // number is printed instead.
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
