/*
 * Handles two click actions for fragments. Action 0 asks the widget-shortcut screen to show the
 * repository list under the "action-fleeting-note" key. Any other value closes the add-note sheet
 * and reports the audio type. target is declared as Fragment, and the cast inside each branch
 * picks the concrete class.
 */
package clicklisteners;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.valbenex.common.dialog.AddNoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;

public final class FleetingNoteClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Cast per branch; handing in the wrong Fragment subclass for the action throws
     * ClassCastException on click.
     */
    public final Fragment target;

    public FleetingNoteClickListener(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                DialogLauncher dialogLauncher = widgetShortcutFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = widgetShortcutFragment.getChildFragmentManager();
                // Passes null as the last argument; the key string separates this request from
                // other repo-list requests, such as the sync-upload and tag-widget ones.
                dialogLauncher.showRepoListDialog(fragmentManager, "action-fleeting-note", null);
                return;
            default:
                AddNoteBottomSheetDialogFragment addNoteBottomSheetDialogFragment = (AddNoteBottomSheetDialogFragment) target;
                // Dismissed before the type is reported, the same order the other add-note type
                // buttons use.
                addNoteBottomSheetDialogFragment.dismiss();
                // "AUDIO" must be a type name the host accepts.
                addNoteBottomSheetDialogFragment.listener.onTypeSelected("AUDIO");
                return;
        }
    }
}
