/*
 * Tests the editor toolbar's button-order settings screen. The first test renames a button through
 * the editor dialog and resets it, adds a named group, moves a button, and checks the order saved
 * to preferences. The second test exports the list to a cache file, resets it, and imports the
 * file back to restore the moved order. Both read the adapter's items as ButtonModel rows and wait
 * with await, because list updates land after the differ runs.
 */
package org.eu.thedoc.valbenex.screens.btnorder;

import static app.testing.AppStart.openSettings;
import static app.testing.AppStart.await;
import static app.testing.AppStart.clickMenu;
import static app.testing.AppStart.startMain;
import static app.testing.AppStart.startSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.SettingsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import ui.btnorder.ButtonOrderAdapter;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

@RunWith(RobolectricTestRunner.class)
public class EditorToolbarFragmentTest {

    /** The notes list's menu -> Settings. */
    private static SettingsActivity openSettingsFromTheMenu() throws Exception {
        // The main activity is started first, and settings is opened from it.
        return startSettings(startMain()).get();
    }

    @Test
    public void settingsOpenTheButtonOrderWhereAGroupIsAddedAButtonMovedAndTheOrderSavedOnBack() throws Exception {
        SettingsActivity settings = openSettingsFromTheMenu();
        EditorToolbarFragment toolbar = openSettings(settings, R.string.prefs_group_editor_toolbar_key, "editor-toolbar-fragment", EditorToolbarFragment.class);
        // More than two items means the default buttons have loaded; before that, the title
        // lookups below would find nothing.
        await(() -> toolbar.buttonAdapter.adapter.getItems().size() > 2);

        // a button's edit renames it; "reset" brings back the default names
        int heading = titles(toolbar).indexOf("Heading");
        RecyclerView rows = toolbar.buttonAdapter.recyclerView;
        rows.scrollToPosition(heading);
        // Without a measure and layout at a fixed size, no view holders are created and
        // findViewHolderForAdapterPosition returns null for the Heading row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        ((ButtonOrderAdapter.ButtonViewHolder) rows.findViewHolderForAdapterPosition(heading)).editButton.performClick();
        // Idling lets the dialog fragment's transaction commit before it is looked up by tag.
        ShadowLooper.idleMainLooper();
        EditorDialogFragment editor = (EditorDialogFragment) toolbar.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        editor.editText.setText("My Bold");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The assertion runs straight after the positive click with no wait, so the rename must
        // already be visible in the adapter's items.
        assertEquals("My Bold", titles(toolbar).get(heading));
        clickMenu(settings, R.id.menu_reset);
        // (the reset's reload has landed once the renamed title is gone)
        await(() -> titles(toolbar).contains("Heading") && !titles(toolbar).contains("My Bold"));

        // the group button asks for a name and appends the group (the list's differ lands it from its own thread)
        int count = titles(toolbar).size();
        // The group button opens the same editor dialog, this time to name a group.
        toolbar.buttonAdapter.rootView.findViewById(R.id.fragment_button_order_fab_group).performClick();
        ShadowLooper.idleMainLooper();
        editor = (EditorDialogFragment) toolbar.getChildFragmentManager().findFragmentByTag("editor-dialog-fragment");
        editor.editText.setText("Format");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Exactly one row is added, and it is read from the end of the list.
        await(() -> titles(toolbar).size() == count + 1);
        ArrayList<Object> items = toolbar.buttonAdapter.adapter.getItems();
        ButtonModel group = (ButtonModel) items.get(items.size() - 1);
        assertEquals("type-group", group.type);
        // Only the end of the title is checked, so any prefix put before the entered name still
        // passes.
        assertTrue(group.title.endsWith("Format"));

        // a drag moves the first button to the second place
        ButtonModel first = (ButtonModel) items.get(0);
        // onMove is the adapter's drag hook. Calling it with 0 and 1 moves the first item into the
        // second place, as a drag would.
        toolbar.buttonAdapter.adapter.onMove(0, 1);
        await(() -> first.equals(toolbar.buttonAdapter.adapter.getItems().get(1)));

        // leaving saves the order
        assertTrue(toolbar.isOpen());
        // The order is read from preferences only after the fragment's saved flag is set. The
        // stored string must contain "Format", so it includes the new group.
        await(() -> toolbar.saved);
        String order = toolbar.preferences.getString(R.string.prefs_editor_button_sort_key, "");
        assertTrue(order, order.contains("Format"));
    }

    /** The screen's menu: Export shares the list as JSON, Reset brings the default order back, Import loads the export again. */
    @Test
    public void theMenuExportsTheButtonsResetsTheOrderAndImportsTheExportBack() throws Exception {
        SettingsActivity settings = openSettingsFromTheMenu();
        EditorToolbarFragment toolbar = openSettings(settings, R.string.prefs_group_editor_toolbar_key, "editor-toolbar-fragment", EditorToolbarFragment.class);
        await(() -> toolbar.buttonAdapter.adapter.getItems().size() > 2);
        // A copy of the default order, taken before the move, to compare against after the reset.
        List<Object> defaults = new ArrayList<>(toolbar.buttonAdapter.adapter.getItems());
        toolbar.buttonAdapter.adapter.onMove(0, 1);
        await(() -> defaults.get(0).equals(toolbar.buttonAdapter.adapter.getItems().get(1)));
        // The order the export should carry and the import should restore.
        List<Object> moved = new ArrayList<>(toolbar.buttonAdapter.adapter.getItems());

        clickMenu(settings, R.id.menu_export);
        // The started activity wraps the send intent in EXTRA_INTENT, the way a chooser intent
        // does.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The JSON is written to the cache directory under a fixed name; the import below reads it
        // back.
        File exported = new File(settings.getCacheDir(), "editor-buttons.json");
        assertTrue(exported.isFile());

        clickMenu(settings, R.id.menu_reset);
        // The reset must bring back exactly the default list, item by item.
        await(() -> defaults.equals(toolbar.buttonAdapter.adapter.getItems()));

        clickMenu(settings, R.id.menu_import);
        // Import launches a content picker. receiveResult returns the exported file's URI as if
        // the user had picked it.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(exported)));
        // After the import, the items must match the moved order, not the defaults the reset left.
        await(() -> moved.equals(toolbar.buttonAdapter.adapter.getItems()));
    }

    /**
     * Collects the title of every item. The cast assumes every item is a ButtonModel.
     */
    private static List<String> titles(EditorToolbarFragment toolbar) {
        List<String> titles = new ArrayList<>();
        for (Object item : toolbar.buttonAdapter.adapter.getItems()) titles.add(((ButtonModel) item).title);
        return titles;
    }
}
