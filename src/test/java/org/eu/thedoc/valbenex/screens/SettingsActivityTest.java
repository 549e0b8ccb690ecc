package org.eu.thedoc.valbenex.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceFragmentCompat;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsDisplayFragment;
import org.eu.thedoc.valbenex.screens.settings.settings.SettingsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void rootListOpensDisplayScreenWhoseThemeChangeIsStoredAndRecreates() {
        // Without an "args-fragment" extra the root list opens.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        ShadowLooper.idleMainLooper();
        SettingsActivity activity = controller.get();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings-fragment");
        assertTrue(root instanceof SettingsFragment);

        root.onPreferenceTreeClick(root.findPreference(activity.getString(R.string.prefs_group_app_display_key)));
        ShadowLooper.idleMainLooper();
        PrefsDisplayFragment display = (PrefsDisplayFragment) activity.getSupportFragmentManager().findFragmentByTag("prefs-display-fragment");
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // The list preference writes "_settings"; a new accent recreates the screen with it.
        SharedPreferences prefs = display.getPreferenceManager().getSharedPreferences();
        prefs.edit().putString(activity.getString(R.string.prefs_display_theme_accent_key), "5").commit();
        ShadowLooper.idleMainLooper();
        assertEquals("5", activity.getSharedPreferences("_settings", Context.MODE_PRIVATE)
                .getString(activity.getString(R.string.prefs_display_theme_accent_key), ""));
        assertNotSame(activity, controller.get());
        assertEquals(5, controller.get().themeManager.accentIndex);

        // Back leaves the sub-screen for the root list.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.activity_generic_frameLayout) instanceof SettingsFragment);
    }
}
