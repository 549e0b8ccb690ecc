/*
 * Starts settings from the main screen, opens the display sub-screen and checks its theme lists
 * against the theme code. The style arrays of ThemeApplier decide how many entries each list must
 * offer. Picking an accent is expected to write "_settings" and recreate the activity, so the test
 * always reaches the current instance through controller.get() and looks its fragments up again.
 * Finally, back must return to the root list.
 */
package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.choose;
import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.ListPreference;

import app.theme.ThemeApplier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void rootListOpensDisplayScreenWhoseThemeChangeIsStoredAndRecreates() throws Exception {
        // The notes list's menu -> Settings opens the root list.
        ActivityController<SettingsActivity> controller = startSettings(startMain());
        // Runs pending fragment transactions so that the root list is attached before it is looked
        // up.
        ShadowLooper.idleMainLooper();
        SettingsActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("settings-fragment") instanceof SettingsFragment);

        PrefsDisplayFragment display = openSettings(activity, R.string.prefs_group_app_display_key, "prefs-display-fragment", PrefsDisplayFragment.class);
        // Opening the sub-screen pushes exactly one back-stack entry, which back pops later.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Each colour and font list offers the indices the theme code applies, by name.
        int[] keys = {R.string.prefs_display_theme_accent_key, R.string.prefs_display_theme_toolbar_key,
                R.string.prefs_display_theme_surface_key, R.string.prefs_display_ui_font_key};
        // Lined up with keys index by index: each list is checked against the style array at the
        // same position.
        int[][] styles = {ThemeApplier.accentStyles, ThemeApplier.toolbarStyles, ThemeApplier.surfaceStyles, ThemeApplier.fontStyles};
        for (int i = 0; i < keys.length; i++) {
            ListPreference list = display.findPreference(activity.getString(keys[i]));
            // Entry values are list indices as strings, so with 8 styles the last value must be
            // "7".
            assertEquals(styles[i].length, list.getEntries().length);
            assertEquals(String.valueOf(styles[i].length - 1), list.getEntryValues()[styles[i].length - 1]);
        }

        // The accent list writes "_settings"; a new accent recreates the screen with it.
        choose(display, activity.getString(R.string.prefs_display_theme_accent_key), 5);
        assertEquals("5", activity.getSharedPreferences("_settings", Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.prefs_display_theme_accent_key), ""));
        // Recreation replaces the activity, so the controller now holds a new instance, while the
        // old reference keeps the stale one.
        assertNotSame(activity, controller.get());
        assertEquals(5, controller.get().themeManager.accentIndex);

        // "Dark" in the theme list applies the dark slots: the dark surface defaults to the second.
        display = (PrefsDisplayFragment) controller.get().getSupportFragmentManager().findFragmentByTag("prefs-display-fragment");
        choose(display, activity.getString(R.string.prefs_display_theme_key), 1);
        // After picking entry 1 of the theme list, both the font index and the surface index are
        // expected to be 1.
        assertEquals(1, controller.get().themeManager.fontIndex);
        assertEquals(1, controller.get().themeManager.surfaceIndex);

        // Back leaves the sub-screen for the root list.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // Lets the pop of the sub-screen run before the container is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_generic_frameLayout) instanceof SettingsFragment);
    }
}
