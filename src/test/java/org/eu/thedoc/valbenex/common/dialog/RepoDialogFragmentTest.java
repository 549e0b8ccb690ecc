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
public class RepoDialogFragmentTest {

    @Test
    public void titleMustBeGivenAndNotReservedThenTheEditedRepositoryIsSaved() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        RepositoryModel repo = new RepositoryModel();
        repo.setTitle("Work");
        DialogLauncher.showRepoDialog(host.getSupportFragmentManager(), "Save", repo);
        ShadowLooper.idleMainLooper();
        RepoDialogFragment fragment = (RepoDialogFragment) host.getSupportFragmentManager().findFragmentByTag("repo-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();

        fragment.titleEditText.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment.titleLayout.getError());
        fragment.titleLayout.setError(null);
        fragment.titleEditText.setText("_settings");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment.titleLayout.getError());
        assertTrue(host.results.isEmpty());

        fragment.titleLayout.setError(null);
        fragment.titleEditText.setText("Work notes");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("updated|Work notes", host.results.get(0));
    }
}
