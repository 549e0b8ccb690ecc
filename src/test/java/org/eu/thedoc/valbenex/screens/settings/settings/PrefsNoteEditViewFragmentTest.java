/*
 * Opens the settings root, clicks the notes group to reach the editor view settings, and checks
 * the margins dialog. Its sliders start at the default of 8, cancelling stores them, and reopening
 * starts from the stored values. openMargins clicks the padding preference, idles the looper and
 * looks the dialog up by tag in the screen's child fragment manager.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.EditorMarginsDialogFragment;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The editor settings, opened from the settings list: the margins dialog stores its sliders. */
@RunWith(RobolectricTestRunner.class)
public class PrefsNoteEditViewFragmentTest {

    private EditorMarginsDialogFragment openMargins(PrefsNoteEditViewFragment screen) {
        screen.onPreferenceTreeClick(screen.findPreference(screen.getString(R.string.prefs_editor_viewer_padding_key)));
        ShadowLooper.idleMainLooper();
        return (EditorMarginsDialogFragment) screen.getChildFragmentManager().findFragmentByTag("editor-margins-dialog-fragment");
    }

    @Test
    public void marginsDialogStartsFromTheDefaultsAndStoresTheSlidersWhenCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(context, SettingsActivity.class).putExtra("args-fragment", "settings-fragment")).setup().get();
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentByTag("settings-fragment");
        // The notes group preference is what shows the editor view settings fragment under
        // prefs-note-edit-view-fragment.
        root.onPreferenceTreeClick(root.findPreference(activity.getString(R.string.prefs_group_notes_key)));
        ShadowLooper.idleMainLooper();
        PrefsNoteEditViewFragment screen = (PrefsNoteEditViewFragment) activity.getSupportFragmentManager().findFragmentByTag("prefs-note-edit-view-fragment");

        EditorMarginsDialogFragment margins = openMargins(screen);
        // 8 is the default the first slider starts from.
        assertEquals(8f, margins.sliderOne.getValue(), 0f);
        margins.sliderFour.setValue(12f);
        margins.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        // The four sliders are stored as one string under the padding key, a bracketed list of
        // floats; setting the fourth to 12 gives [8.0,8.0,8.0,12.0].
        assertEquals("[8.0,8.0,8.0,12.0]", screen.getComposition().app.getSettingsPreferences()
                .getString(R.string.prefs_editor_viewer_padding_key, ""));

        // Opened again, the dialog starts from the stored margins.
        margins.dismiss();
        ShadowLooper.idleMainLooper();
        // 12 rather than the default 8 shows that the reopened dialog read the stored string.
        assertEquals(12f, openMargins(screen).sliderFour.getValue(), 0f);
    }
}
