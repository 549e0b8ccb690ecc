/*
 * Two click actions. Action 0 starts TopNotesShortcutCreatorActivity directly, rather than pinning
 * a shortcut as most widget-shortcut buttons in these listeners do. Any other value opens the
 * saved-search editor on a new, empty SortableItemModel. target is a Fragment cast to the class
 * each branch needs.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.widgets.intents.TopNotesShortcutCreatorActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;

public final class TopNotesShortcutClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment target;

    public TopNotesShortcutClickListener(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                Intent intent = new Intent();
                intent.setClass(context, TopNotesShortcutCreatorActivity.class);
                // NEW_TASK together with CLEAR_TASK starts the creator in a fresh task with
                // nothing beneath it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                // Plain startActivity, so no result comes back to this fragment.
                widgetShortcutFragment.startActivity(intent);
                return;
            default:
                SavedSearchDialogFragment savedSearchDialogFragment = (SavedSearchDialogFragment) target;
                DialogLauncher dialogLauncher = savedSearchDialogFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = savedSearchDialogFragment.getChildFragmentManager();
                // A fresh model means the editor opens with no existing saved search filled in.
                dialogLauncher.showSavedSearchEditDialog(fragmentManager, new SortableItemModel());
                return;
        }
    }
}
