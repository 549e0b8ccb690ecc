/*
 * Routes a click to one of four behaviours picked by the action code given at construction, and
 * casts target to the type that branch needs. Action 0 pins a launcher shortcut that opens
 * DraftNoteActivity. Action 1 opens an icon chooser from a saved-search edit dialog, and 2 closes
 * the add-note sheet and reports the task type. Any other value finishes a Tasker get-note config
 * screen. The caller fixes the pairing of action and target, and a wrong pairing only surfaces as
 * a ClassCastException when the view is clicked.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.screens.DraftNoteActivity;
import org.eu.thedoc.valbenex.utils.tasker.get.TaskerConfigActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import app.tasker.TaskerGetNoteAction;
import app.markdown.editor.AndroidUtils;

public final class DraftNoteClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; every value other than 0, 1 and 2, negatives included, falls to
     * the Tasker branch.
     */
    public final int action;
    /**
     * Typed Object because the four branches need unrelated classes; each branch casts it before
     * use.
     */
    public final Object target;

    public DraftNoteClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Intent intent = new Intent(widgetShortcutFragment.requireContext(), DraftNoteActivity.class);
                // The pinned shortcut launches DraftNoteActivity with this action set on its
                // intent.
                intent.setAction(Intent.ACTION_CREATE_SHORTCUT);
                Context context = widgetShortcutFragment.requireContext();
                String label = widgetShortcutFragment.getString(R.string.activity_draft_notes_title);
                // The same string is passed for both label arguments.
                AndroidUtils.createPinnedShortcut(context, intent, label, label, R.mipmap.ic_draft);
                return;
            case 1:
                SavedSearchEditDialog savedSearchEditDialog = (SavedSearchEditDialog) target;
                DialogLauncher dialogLauncher = savedSearchEditDialog.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = savedSearchEditDialog.getChildFragmentManager();
                // Uses the edit dialog's child fragment manager, so the icon dialog is nested
                // under the saved-search edit dialog rather than its host.
                dialogLauncher.showIconDialog(fragmentManager, "args-icon-select");
                return;
            case 2:
                AddNoteBottomSheetDialogFragment addNoteBottomSheetDialogFragment = (AddNoteBottomSheetDialogFragment) target;
                // The sheet is dismissed before the type is reported; listener is read after
                // dismiss, so it must still be set at that point.
                addNoteBottomSheetDialogFragment.dismiss();
                // "TASK" must be a type name the host accepts.
                addNoteBottomSheetDialogFragment.listener.onTypeSelected("TASK");
                return;
            default:
                TaskerConfigActivity taskerConfigActivity = (TaskerConfigActivity) target;
                ((TaskerGetNoteAction) taskerConfigActivity.presenter.getValue()).finishForTasker();
                return;
        }
    }
}
