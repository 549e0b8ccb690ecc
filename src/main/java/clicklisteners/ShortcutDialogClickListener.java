/*
 * Carries six click actions chosen by action; target is held as a Fragment and cast in each
 * branch. Action 0 pins a shortcut that opens AddNoteActivity for a new drawing note, and 1
 * refreshes the tag-widget presenter. Action 2 pops up the saved-search menu anchored on the
 * clicked view, and 3 asks for confirmation before deleting the sheet's note. Action 4 saves a
 * repository with mode 1. Any other value opens a directory picker for the BibTeX substitution
 * folder.
 */
package clicklisteners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.bibtex.screens.dialogs.BibTexSubstitutionDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.NoteBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchDialogFragment;
import org.eu.thedoc.valbenex.databases.models.Note;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;
import org.eu.thedoc.valbenex.widgets.launcher.shortcuts.WidgetShortcutFragment;
import org.eu.thedoc.valbenex.widgets.launcher.tags.TagWidgetConfigurationFragment;
import app.ui.savedsearch.SavedSearchMenuHandler;
import app.markdown.editor.AndroidUtils;

public final class ShortcutDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Fragment target;

    public ShortcutDialogClickListener(int action, Fragment target) {
        this.action = action;
        this.target = target;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        // Always 0 in this method; only the delete confirmation uses it, as that call's last
        // argument.
        int requestMode = 0;
        switch (this.action) {
            case 0:
                WidgetShortcutFragment widgetShortcutFragment = (WidgetShortcutFragment) target;
                Context context = widgetShortcutFragment.requireContext();
                Intent intent = new Intent(context, AddNoteActivity.class);
                // EXCLUDE_FROM_RECENTS keeps the add-note screen out of the recent-apps list when
                // it is opened from the shortcut.
                intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.setAction(Intent.ACTION_EDIT);
                // These extras match those of the task shortcut in TaskShortcutClickListener; only
                // the note type differs, "DRAWING" here.
                intent.putExtra("args-show-repo", true);
                intent.putExtra("args-show-templates", true);
                intent.putExtra("args-view-mode", "view-mode");
                intent.putExtra("args-note-type", "DRAWING");
                String label = widgetShortcutFragment.getString(R.string.launcher_shortcut_new_drawing_note);
                AndroidUtils.createPinnedShortcut(widgetShortcutFragment.requireContext(), intent, label, label, R.mipmap.ic_draw_round);
                return;
            case 1:
                TagWidgetConfigurationFragment tagWidgetConfigurationFragment = (TagWidgetConfigurationFragment) target;
                tagWidgetConfigurationFragment.refreshPresenter();
                return;
            case 2:
                SavedSearchDialogFragment savedSearchDialogFragment = (SavedSearchDialogFragment) target;
                // Anchored to the clicked view so the menu appears beside the pressed button; menu
                // item clicks go to a SavedSearchMenuHandler bound to this dialog.
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_saved_search, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new SavedSearchMenuHandler(savedSearchDialogFragment));
                popupMenu.show();
                return;
            case 3:
                NoteBottomSheetDialogFragment noteBottomSheetDialogFragment = (NoteBottomSheetDialogFragment) target;
                DialogLauncher dialogLauncher = noteBottomSheetDialogFragment.getComposition().dialogProvider.getDialog();
                FragmentManager fragmentManager = noteBottomSheetDialogFragment.getChildFragmentManager();
                String confirm = noteBottomSheetDialogFragment.getString(R.string.dialog_title_confirm);
                String delete = noteBottomSheetDialogFragment.getString(R.string.dialog_delete_confirm_message);
                Note note = noteBottomSheetDialogFragment.note;
                String formatted = String.format(delete, note.origFilename);
                String yes = noteBottomSheetDialogFragment.getString(R.string.action_delete);
                String no = noteBottomSheetDialogFragment.getString(R.string.dialog_btn_no);
                // Only shows the dialog; nothing is deleted inside this listener.
                dialogLauncher.showConfirmationDialog(fragmentManager, confirm, formatted, yes, no, requestMode);
                return;
            case 4:
                RepoDialogFragment repoDialogFragment = (RepoDialogFragment) target;
                // Mode 1 here, whereas the default branch of TaskShortcutClickListener calls
                // saveRepo(0).
                repoDialogFragment.saveRepo(1);
                return;
            default:
                BibTexSubstitutionDialogFragment bibTexSubstitutionDialogFragment = (BibTexSubstitutionDialogFragment) target;
                // Hands the picker the folder field's current text together with 980.
                bibTexSubstitutionDialogFragment.intentResultHandler.pickDirectory(980, bibTexSubstitutionDialogFragment.folderField.getText().toString());
                return;
        }
    }
}
