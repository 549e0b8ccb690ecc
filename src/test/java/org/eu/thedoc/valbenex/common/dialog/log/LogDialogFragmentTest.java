/*
 * Opens the log viewer the way a user does and checks how it lists, shares and clears the app log.
 * open writes the given text to app.log in the files directory, then clicks from the settings root
 * to Misc to the log entry. It idles the main looper after each click so the fragment transactions
 * commit, and returns the latest dialog shown.
 */
package org.eu.thedoc.valbenex.common.dialog.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogDialogFragmentTest {

    /**
     * Reassigned on each open call, so the second open in a test builds a fresh SettingsActivity
     * over the same files directory.
     */
    private SettingsActivity host;

    /** Settings, Misc, then its log file entry. */
    private AlertDialog open(String log) throws Exception {
        host = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The file is written before the navigation, because the viewer reads it when it opens.
        Files.write(new File(host.getFilesDir(), "app.log").toPath(), log.getBytes(StandardCharsets.UTF_8));
        PreferenceFragmentCompat root = (PreferenceFragmentCompat) host.getSupportFragmentManager().findFragmentByTag("settings-fragment");
        root.onPreferenceTreeClick(root.findPreference(host.getString(R.string.prefs_group_misc_key)));
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat misc = (PreferenceFragmentCompat) host.getSupportFragmentManager().findFragmentByTag("prefs-misc-fragment");
        misc.onPreferenceTreeClick(misc.findPreference(host.getString(R.string.prefs_show_log_file_key)));
        ShadowLooper.idleMainLooper();
        // Relies on ShadowDialog returning the last dialog shown, which is the log viewer.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsEachEntryThenSharesAndClearsTheFile() throws Exception {
        // FileLogger ends every entry with one blank line.
        AlertDialog dialog = open("16/Dec/2026 10:00:00 AM: first\n\n16/Dec/2026 10:01:00 AM: second\nat x.y\n\n");
        RecyclerView list = dialog.findViewById(R.id.dialog_log_adapter_recycler_view);
        // Splitting on blank lines gives two entries: "first", then "second" with its continuation
        // line.
        assertEquals(2, list.getAdapter().getItemCount());

        // The positive button starts a share activity, which the shadow records as the next
        // started intent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent shared = shadowOf(host).getNextStartedActivity();
        assertNotNull(shared);

        AlertDialog again = open("16/Dec/2026 10:00:00 AM: first\n\n");
        // The negative button truncates app.log, leaving a file of length zero.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, new File(host.getFilesDir(), "app.log").length());
    }

    @Test
    public void emptyLogClosesAtOnce() throws Exception {
        // The dismissed dialog takes the fragment with it, so the dialog is the last one shown.
        open("");
        // With no entries the viewer dismisses itself at once, and no fragment remains under its
        // tag.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(host.getSupportFragmentManager().findFragmentByTag("log-dialog-fragment"));
    }
}
