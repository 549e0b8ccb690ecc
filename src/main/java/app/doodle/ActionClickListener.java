/*
 * Handles two unrelated clicks, chosen by mode. Mode 0 opens a color picker for a doodle fragment,
 * seeded with the drawing view's current color as a hex string and answered under the key
 * "paintColor". Any other mode removes a saved search item from the dialog's list and keeps that
 * item in the dialog fragment's savedSearch field. It then shows a long Snackbar whose undo action
 * is a TaskerClickListener on the same fragment.
 */
package app.doodle;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import clicklisteners.TaskerClickListener;
import app.markdown.editor.AndroidUtils;
import app.ui.savedsearch.SavedSearchAdapter;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final Object target, argument;

    public ActionClickListener(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                DoodleFragmentView doodleFragment = (DoodleFragmentView) target;
                DialogLauncher colorDialog = (DialogLauncher) argument;
                String prevHex = AndroidUtils.formatColorHex(doodleFragment.doodleView.getColor());
                colorDialog.showColorPickerDialog(doodleFragment.fragmentManager, 1, prevHex, "paintColor");
                break;
            default:
                SavedSearchAdapter adapter = (SavedSearchAdapter) target;
                SortableItemModel currItem = (SortableItemModel) argument;
                SavedSearchDialogFragment df = adapter.fragment;
                df.savedSearch = currItem;
                SavedSearchAdapter dialogAdapter = df.adapter;
                // The item is removed from a copy of the current list, and the copy is submitted
                // back, so the adapter's own list is not changed directly.
                ArrayList<SortableItemModel> items = new ArrayList<>(dialogAdapter.getCurrentList());
                items.remove(currItem);
                dialogAdapter.submitFilteredItems(items);
                Snackbar snackbar = Snackbar.make(df.recyclerView, df.getString(R.string.dialog_style_deleted),
                        Snackbar.LENGTH_LONG);
                snackbar.setAction(df.getString(R.string.action_undo), new TaskerClickListener(df, 1));
                snackbar.show();
        }
    }
}
