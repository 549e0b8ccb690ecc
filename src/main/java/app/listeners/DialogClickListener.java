/*
 * Click listener for two fragments chosen by kind: 0 opens the tag widget's background color
 * picker, and any other kind opens the share menu for the note shown in a note bottom sheet. The
 * fragment is cast in each branch, so kind and fragment type must match.
 */
package app.listeners;

import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.NoteShareConsumer;
import org.eu.thedoc.valbenex.common.dialog.ShareNoteDialogFragment;
import org.eu.thedoc.valbenex.widgets.launcher.tags.TagWidgetConfigurationFragment;

public final class DialogClickListener implements View.OnClickListener {

    public final int kind;
    public final Fragment fragment;

    public DialogClickListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                TagWidgetConfigurationFragment fragment = (TagWidgetConfigurationFragment) this.fragment;
                {
                    DialogLauncher.showColorPickerDialog(fragment.getChildFragmentManager(), view.getId(), (String) view.getTag(), "args-background-color");
                }
                break;
            }
            default: {
                NoteBottomSheetDialogFragment fragment = (NoteBottomSheetDialogFragment) this.fragment;
                {
                    // The sheet's repository and note feed the share menu, and the chosen share
                    // action goes to a NoteShareConsumer bound to the sheet.
                    ShareNoteDialogFragment.showShareMenu(view, fragment.repo, fragment.note, new NoteShareConsumer(fragment));
                }
            }
        }
    }
}
