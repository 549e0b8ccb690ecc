package org.eu.thedoc.valbenex.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AddNoteDialogFragmentTest {

    @Test
    public void titleIsRequiredAndTheNewNoteGoesToTheHostWithItsFolderAndType() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("Journal");
        DialogLauncher.showAddNoteDialog(host.getSupportFragmentManager(),
                new AddNoteDialogFragment.NoteArgs(repo, "2026/", "", false, false, true, "TASK"));
        ShadowLooper.idleMainLooper();
        AddNoteDialogFragment fragment = (AddNoteDialogFragment) host.getSupportFragmentManager().findFragmentByTag("add-note-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();

        fragment.titleEditText.setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(fragment.titleEditText.getError());
        assertTrue(host.results.isEmpty());

        fragment.titleEditText.setText("groceries");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Journal|2026/|groceries|TASK|1", host.results.get(0));
    }
}
