package org.eu.thedoc.valbenex.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogLauncherTest {

    @Test
    public void confirmationShowsItsInputAndHandsTheActionToTheHost() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        DialogLauncher.showConfirmationDialog(host.getSupportFragmentManager(), "Delete?", "The note goes to the bin",
                "Delete", "Keep", 42);
        ShadowLooper.idleMainLooper();

        DialogFragment fragment = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("confirm-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The note goes to the bin", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The negative button only closes; the positive one reports the action given to the launcher.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(42), host.results);
        assertFalse(dialog.isShowing());
    }
}
