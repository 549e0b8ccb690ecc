/*
 * Four click actions chosen by action, with target held as an Object and cast per branch. Action 0
 * pins a launcher shortcut that opens WidgetShortcutActivity. Action 1 puts the saved search held
 * by the dialog back into its adapter. Action 2 closes the add-note sheet and reports the plain
 * note type. Any other value opens a note-links dialog from the Tasker get-note config screen.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import app.ui.savedsearch.SavedSearchAdapter;
import app.markdown.editor.AndroidUtils;

public final class TaskerClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public TaskerClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                // The shortcut targets the widget-shortcut activity, so this screen itself gets a
                // launcher entry.
                Intent intent = new Intent(widgetShortcutFragment.requireContext(), WidgetShortcutActivity.class);
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                Context context = widgetShortcutFragment.requireContext();
                String label = widgetShortcutFragment.getString(R.string.activity_widget_shortcuts_title);
                AndroidUtils.createPinnedShortcut(context, intent, label, label, R.mipmap.ic_app_shortcut_round);
                return;
            case 1:
                SavedSearchDialogFragment savedSearchDialogFragment = (SavedSearchDialogFragment) target;
                SavedSearchAdapter savedSearchAdapter = savedSearchDialogFragment.adapter;
                SortableItemModel sortableItemModel = savedSearchDialogFragment.savedSearch;

                // Copies the adapter's current list so a new list object is submitted rather than
                // the one the adapter holds.
                ArrayList arrayList = new ArrayList(savedSearchAdapter.getCurrentList());
                // Appended at the end, whatever position it held before.
                arrayList.add(sortableItemModel);
                savedSearchAdapter.submitFilteredItems(arrayList);
                return;
            case 2:
                AddNoteBottomSheetDialogFragment addNoteBottomSheetDialogFragment = (AddNoteBottomSheetDialogFragment) target;
                addNoteBottomSheetDialogFragment.dismiss();
                // "NOTE" must be a type name the host accepts. The sibling buttons pass
                // "TASK", "AUDIO" and "DRAWING".
                addNoteBottomSheetDialogFragment.listener.onTypeSelected("NOTE");
                return;
            default:
                TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) target;
                // The activity exposes getComponent() where the fragment branches use
                // getComposition(); both lead to the dialogProvider.
                DialogLauncher dialogLauncher = taskerConfigActivity.getComponent().dialogProvider.getDialog();
                FragmentManager fragmentManager = taskerConfigActivity.getSupportFragmentManager();
                // Empty strings fill the two leading arguments and true the flag, with
                // "action_note_select" as the key.
                dialogLauncher.showNoteLinksDialog(fragmentManager, "", "", true, "action_note_select");
                return;
        }
    }
}
