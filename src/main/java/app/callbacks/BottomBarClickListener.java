/*
 * Single click listener for several dialogs and fragments; kind decides which concrete type target
 * is cast to. Kind 0 opens the markdown buttons dialog from a note fragment. Kind 1 opens the font
 * picker from the theme dialog. Kind 2 shows the import popup menu of the repository sheet. Any
 * other kind asks for confirmation before deleting a template.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import org.eu.thedoc.basemodule.common.ListenerNotifier;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoMenuItemHandler;
import org.eu.thedoc.valbenex.common.dialog.TemplateBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;
import org.eu.thedoc.valbenex.screens.note.NoteEditFragment;

import app.markdown.editor.AndroidUtils;

public final class BottomBarClickListener implements View.OnClickListener {

	public final int kind;

	public final ListenerNotifier.Listener target;

	public BottomBarClickListener(ListenerNotifier.Listener listener, int kind2) {
		kind = kind2;
		target = listener;
	}

	@Override
	public final void onClick(View view) {
		// A target that does not match the type expected for kind fails with ClassCastException.
		switch (this.kind) {
			case 0:
				NoteEditFragment noteEditFragment = (NoteEditFragment) this.target;
				DialogLauncher dialogLauncher = noteEditFragment.dialogLauncher;
				FragmentManager fragmentManager = noteEditFragment.fragmentManager;
				// Throws NullPointerException if the fragment has no dialog launcher, even though
				// the dialog is shown without it.
				dialogLauncher.getClass();
				AndroidUtils.showDialogFragment(fragmentManager, new MarkdownButtonsDialogFragment(), "horizontal-bar-btn-dialog");
				return;
			case 1:
				MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment) this.target;
				DialogLauncher themeDialogLauncher = markdownThemeDialogFragment.getComposition().dialogLauncherProvider.getDialog();
				FragmentManager themeFragmentManager = markdownThemeDialogFragment.getChildFragmentManager();
				themeDialogLauncher.getClass();
				// Uses the theme dialog's child fragment manager, and the key names which typeface
				// setting the picker edits.
				DialogLauncher.showFontSelectDialog(themeFragmentManager, "strong-emphasis-typeface");
				return;
			case 2:
				RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.target;
				// The menu is anchored to the clicked view and built from its context, and
				// RepoMenuItemHandler handles the chosen item for the repository sheet.
				PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
				popupMenu.getMenuInflater().inflate(R.menu.menu_popup_import_notes, popupMenu.getMenu());
				popupMenu.setOnMenuItemClickListener(new RepoMenuItemHandler(repoBottomSheetDialogFragment));
				popupMenu.show();
				return;
			default:
				TemplateBottomSheetDialogFragment templateBottomSheetDialogFragment = (TemplateBottomSheetDialogFragment) this.target;
				DialogLauncher templateDialogLauncher = templateBottomSheetDialogFragment.getComposition().dialogLauncherProvider.getDialog();
				FragmentManager templateFragmentManager = templateBottomSheetDialogFragment.getChildFragmentManager();
				String title = templateBottomSheetDialogFragment.getString(R.string.dialog_title_confirm);
				// The template's title is filled into the format string, so the prompt names the
				// template that is about to be deleted.
				String message = String.format(templateBottomSheetDialogFragment.getString(R.string.dialog_delete_confirm_message), new Object[]{templateBottomSheetDialogFragment.templateModel.getTitle()});
				String positiveText = templateBottomSheetDialogFragment.getString(R.string.action_delete);
				String negativeText = templateBottomSheetDialogFragment.getString(R.string.dialog_btn_no);
				templateDialogLauncher.getClass();
				// All texts come from the fragment's resources, and the trailing 4 is passed
				// through unchanged to showConfirmationDialog.
				DialogLauncher.showConfirmationDialog(templateFragmentManager, title, message, positiveText, negativeText, 4);
				return;
		}
	}
}
