/*
 * Builds the settings activity under Robolectric after loading the file-system providers, then
 * finds the display group's entry in the settings fragment. It checks three things: the entry is a
 * FontPreference, its icon is a TextIconDrawable whose text is the icon map's glyph for "miro
 * palette", and that drawable has a positive width.
 */
package org.eu.thedoc.icons.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.drawables.TextIconDrawable;
import org.eu.thedoc.fonts.screens.FileSystemProviders;
import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The settings list's group entries are font preferences: each shows the glyph its iconAlias names. */
@RunWith(RobolectricTestRunner.class)
public class FontPreferenceTest {

    @Test
    public void settingsGroupEntryShowsItsIconGlyph() throws Exception {
        FileSystemProviders.load();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs the tasks posted to the main looper during setup, so work queued after the fragment
        // was added has run before the fragment is looked up by tag.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings-fragment");

        Preference display = root.findPreference(activity.getString(R.string.prefs_group_app_display_key));
        assertTrue(display instanceof FontPreference);
        // The cast is part of the check: any other drawable type fails here with a
        // ClassCastException.
        TextIconDrawable icon = (TextIconDrawable) display.getIcon();
        // The expected glyph comes from the map itself rather than a fixed string, so the test
        // follows whatever the font-code assets give for this alias.
        assertEquals(IconMap.loadIconMap(activity).get("miro palette"), icon.text.toString());
        // A positive intrinsic width shows that the text was measured to something drawable rather
        // than left empty.
        assertTrue(icon.getIntrinsicWidth() > 0);
    }
}
