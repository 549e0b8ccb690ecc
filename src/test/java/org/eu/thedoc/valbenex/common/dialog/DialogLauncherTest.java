/*
 * Starts the splash, then builds MainActivity from the intent the splash forwarded. It writes a
 * note into the current repository's folder, moves it to the recycle bin, and opens the bin
 * screen. For the single trashed entry it shows the bin's note sheet and taps delete, which opens
 * a confirmation dialog as a child of the sheet. Pressing the positive button must close that
 * dialog and remove the sheet from the bin.
 */
package org.eu.thedoc.valbenex.common.dialog;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.recyclebin.BinFragment;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import recyclebin.RecycleBin;

/** The confirmation dialog as the recycle bin's note sheet opens it before deleting. */
@RunWith(RobolectricTestRunner.class)
public class DialogLauncherTest {

    @Test
    public void theBinSheetsDeleteAsksForConfirmationAndHandsItToTheSheet() throws Exception {
        // MainActivity is built from the splash's own forwarded intent, so it gets the same action
        // and flags a launch would give it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The repository folder is derived from repoModel's URI, so nothing can be written until
        // repoModel is set.
        await(() -> main.repoModel != null);
        File repo = new File(Uri.parse(main.repoModel.getUri()).getPath());
        File note = new File(repo, "a.md");
        Files.write(note.toPath(), "# hello".getBytes());
        RecycleBin.moveToRecycleBin(main, main.repoModel, Uri.fromFile(note), "a.md", "");
        // The trashed copy keeps its name and lands in a recycle-bin folder inside the repository.
        File trashed = new File(new File(repo, "recycle-bin"), "a.md");
        assertTrue(trashed.exists());

        main.onRecycleBinClicked();
        await(() -> main.getSupportFragmentManager().findFragmentByTag("recycle-bin-fragment") instanceof BinFragment);
        BinFragment bin = (BinFragment) main.getSupportFragmentManager().findFragmentByTag("recycle-bin-fragment");
        // The bin list fills asynchronously; exactly one entry is expected, the note just trashed.
        await(() -> bin.binLayout.adapter.getCurrentList().size() == 1);
        bin.showBottomSheet(bin.binLayout.adapter.getCurrentList().get(0));
        ShadowLooper.idleMainLooper();
        BinBottomSheetDialogFragment sheet = (BinBottomSheetDialogFragment) bin.getChildFragmentManager().findFragmentByTag("bin-bottom-sheet-dialog");
        sheet.getDialog().findViewById(R.id.tv_delete).performClick();
        ShadowLooper.idleMainLooper();

        // The confirmation is found under the sheet's child fragment manager, not under the bin's.
        AlertDialog dialog = (AlertDialog) ((ConfirmationDialogFragment) sheet.getChildFragmentManager().findFragmentByTag("confirm-dialog")).getDialog();
        // The dialog message must include the file name "a.md".
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("a.md"));
        // The positive button must carry the app's delete label.
        assertEquals(main.getString(R.string.action_delete), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet takes the confirmation, hands the note to the bin's delete and closes.
        assertFalse(dialog.isShowing());
        assertNull(bin.getChildFragmentManager().findFragmentByTag("bin-bottom-sheet-dialog"));
    }
}
