/*
 * Opens the key shortcuts screen from a started main activity through settings, then checks the
 * titles of three menu items and that Import asks for a file. The AppStart helpers startMain,
 * startSettings, openSettings, menuTitles and clickMenu do the activity building, fragment lookups
 * and menu handling.
 */
package org.eu.thedoc.valbenex.screens.settings.keyshortcuts;

import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.menuTitles;
import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Key shortcuts, opened from the notes list's menu -> Settings: its menu names each job, and Import picks a file. */
@RunWith(RobolectricTestRunner.class)
public class KeyShortcutsFragmentTest {

    @Test
    public void theMenuNamesResetImportAndShareAndImportPicksAFile() throws Exception {
        SettingsActivity settings = startSettings(startMain()).get();
        openSettings(settings, R.string.prefs_key_shortcuts_key, "key-shortcuts-fragment", KeyShortcutsFragment.class);
        // The titles are compared in the order of the ids passed, so the export item is the one
        // titled Share.
        assertEquals(List.of("Reset", "Import", "Share"), menuTitles(settings, R.id.menu_reset, R.id.menu_import, R.id.menu_export));
        clickMenu(settings, R.id.menu_import);
        // Import asks for a file through ACTION_GET_CONTENT; Robolectric captures the started
        // intent rather than running it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(settings).getNextStartedActivity().getAction());
    }
}
