/*
 * Checks that the drawer's saved-search dialog validates a new search and writes it to the
 * database only when it closes. The main screen is reached as at launch: the splash activity is
 * built with a MAIN intent, and its next started intent builds MainActivity. An observer on the
 * saved-search table collects every emitted list. The last element is therefore the current stored
 * set, and its size before the edit is the baseline.
 */
package org.eu.thedoc.valbenex.common.dialog.savedsearches;

import static org.eu.thedoc.valbenex.screens.common.main.MainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.screens.common.main.MainActivity;
import org.eu.thedoc.valbenex.screens.splash.SplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SavedSearchDialogFragmentTest {

    @Test
    public void aSearchAddedInTheDrawersDialogIsStoredWhenTheDialogCloses() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // The saved-search table belongs to the current database, so the test waits until a
        // repository is loaded.
        await(() -> main.repoModel != null);
        List<List<SortableItemModel>> stored = new ArrayList<>();
        // observeForever needs no lifecycle owner, so each emission is appended for the whole
        // test.
        main.getComponent().getNoteRepository().getCurrentDatabase().savedSearchDao().loadAll().observeForever(stored::add);
        await(() -> !stored.isEmpty());
        // This baseline is compared after the add, before and after the dismiss.
        int before = stored.get(stored.size() - 1).size();

        // The saved-search group entry opens the list dialog, which the looper idle commits.
        main.onMenuItemSelected(R.id.group_saved_searches, -1, "");
        ShadowLooper.idleMainLooper();
        SavedSearchDialogFragment dialog = (SavedSearchDialogFragment) main.getSupportFragmentManager().findFragmentByTag("saved-search-dialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The list dialog's positive button opens the edit dialog as its own child fragment.
        SavedSearchEditDialog edit = (SavedSearchEditDialog) dialog.getChildFragmentManager().findFragmentByTag("saved-search-edit-dialog");
        // A name and a query are both required.
        edit.nameEditText.setText(" ");
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A name of only a space counts as missing, so the error is set and the dialog stays.
        assertNotNull(edit.nameEditText.getError());
        edit.nameEditText.setText("Tasks");
        edit.searchEditText.setText("");
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty query is refused the same way, on the search field.
        assertNotNull(edit.searchEditText.getError());
        edit.searchEditText.setText("todo");
        ((AlertDialog) edit.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The accepted search shows in the dialog's adapter at once, one more than the stored
        // baseline.
        await(() -> dialog.adapter.getCurrentList().size() == before + 1);

        // Nothing is written until the dialog closes.
        assertEquals(before, stored.get(stored.size() - 1).size());
        // Dismissing triggers the write; the observer's latest list then grows by one and contains
        // the new name.
        dialog.dismiss();
        await(() -> stored.get(stored.size() - 1).size() == before + 1);
        assertTrue(stored.get(stored.size() - 1).stream().anyMatch(search -> "Tasks".equals(search.name)));
    }
}
