package org.eu.thedoc.valbenex.common.dialog.savedsearches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.common.dialog.DialogHostActivity;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchEditDialogTest {

    @Test
    public void nameAndQueryAreRequiredThenTheEditedSearchIsSaved() {
        DialogHostActivity host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        SortableItemModel model = new SortableItemModel();
        model.name = "Open tasks";
        model.uid = "- [ ]";
        DialogLauncher.showSavedSearchEditDialog(host.getSupportFragmentManager(), model);
        ShadowLooper.idleMainLooper();
        SavedSearchEditDialog fragment = (SavedSearchEditDialog) host.getSupportFragmentManager().findFragmentByTag("saved-search-edit-dialog");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        assertEquals("Open tasks", fragment.nameEditText.getText().toString());

        fragment.nameEditText.setText(" ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment.nameEditText.getError());
        fragment.nameEditText.setText("Tasks");
        fragment.searchEditText.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(fragment.searchEditText.getError());
        assertTrue(host.results.isEmpty());

        fragment.searchEditText.setText("todo");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The query is stored as the query formatter writes it.
        String saved = (String) host.results.get(0);
        assertTrue(saved.startsWith("Tasks|") && saved.contains("todo"));
    }
}
