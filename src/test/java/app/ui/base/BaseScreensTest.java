/*
 * Starts the settings activity on the key-shortcuts screen after storing two light-theme colour
 * choices, then checks the theme manager's indices, the fragment placed in the activity's
 * container, and the fragment's listener registration. The fragment is expected in both its
 * controller's listeners and the shared ListenerRegistry while started, and in neither once the
 * activity is paused and stopped.
 */
package app.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.events.ListenerRegistry;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Test
    public void screenAppliesStoredStylesAndItsFragmentListensOnlyWhileStarted() {
        // commit writes synchronously, so both values are stored before the activity below is
        // built and reads them.
        Context context = RuntimeEnvironment.getApplication();
        // The light theme's stored colours become the display ones; out-of-range values fall back
        // to the first style.
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.prefs_theme_light_accent_color), "3")
                .putString(context.getString(R.string.prefs_theme_light_toolbar_color), "13")
                .commit();

        // The extra names the tag of the screen to show; the assertions below expect the
        // container's fragment to be found under that same tag.
        Intent intent = new Intent(context, SettingsActivity.class).putExtra("args-fragment", "key-shortcuts-fragment");
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        // Runs work posted to the main looper during setup before the fragment and theme state are
        // read.
        ShadowLooper.idleMainLooper();
        SettingsActivity activity = controller.get();
        // Worked case: accent "3" is taken as index 3, while toolbar "13" is out of range and is
        // expected to fall back to 0.
        assertEquals(3, activity.themeManager.accentIndex);
        assertEquals(0, activity.themeManager.toolbarIndex);

        // The navigator put the screen into the container under its tag, and the screen's view is
        // the observable view's root.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.activity_generic_frameLayout);
        assertTrue(shown instanceof KeyShortcutsFragment);
        assertSame(shown, activity.getSupportFragmentManager().findFragmentByTag("key-shortcuts-fragment"));
        KeyShortcutsFragment fragment = (KeyShortcutsFragment) shown;
        assertSame(fragment.controller.rootView, fragment.getView());
        assertTrue(fragment.controller.listeners.contains(fragment));
        assertTrue(ListenerRegistry.INSTANCE.listeners.contains(fragment));

        // Only pause and stop run, not destroy, so the removal checked below is tied to leaving
        // the started state.
        controller.pause().stop();
        assertFalse(fragment.controller.listeners.contains(fragment));
        assertFalse(ListenerRegistry.INSTANCE.listeners.contains(fragment));
    }
}
