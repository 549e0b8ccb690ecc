package org.eu.thedoc.valbenex.common.dialog.textsnippets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.DialogHostActivity;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TextSnippetEditDialogFragmentTest {

    @Test
    public void expanderIsRequiredWhileAnEmptyExpansionIsKept() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        DialogLauncher.showSnippetDialog(host.getSupportFragmentManager(), new StringPairModel(";sig", "Regards"));
        ShadowLooper.idleMainLooper();
        TextSnippetEditDialogFragment fragment = (TextSnippetEditDialogFragment) host.getSupportFragmentManager().findFragmentByTag("snippet-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("Regards", fragment.expansionInput.getText().toString());

        fragment.expanderInput.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment.expanderInput.getError());
        assertTrue(host.results.isEmpty());

        fragment.expanderInput.setText(";x");
        fragment.expansionInput.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(";x|", host.results.get(0));
    }
}
