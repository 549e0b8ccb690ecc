package app.toolbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import menus.MarkdownButtonsMenuListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioRecorderDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoConfirmationListener;
import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

/**
 * One listener for four dialogs. The fragment must be the type its action expects, or the cast
 * throws ClassCastException.
 */
public final class DialogOpenClickListener implements View.OnClickListener {
    public final int action;
    public final CompositionDialogFragment fragment;

    public DialogOpenClickListener(CompositionDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0 to 2 are handled explicitly; every other value falls to the repository branch.
        switch (this.action) {
            case 0:
                MarkdownButtonsDialogFragment markdownButtonsDialogFragment = (MarkdownButtonsDialogFragment) this.fragment;
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.a().inflate(R.menu.menu_popup_markdown_buttons, popupMenu.b);
                popupMenu.d = new MarkdownButtonsMenuListener(markdownButtonsDialogFragment);
                popupMenu.b();
                return;
            case 1:
                ((AudioRecorderDialogFragment) this.fragment).stopRecording(false);
                return;
            case 2:
                MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment) this.fragment;
                DialogLauncher dialogLauncher = markdownThemeDialogFragment.getComposition().dialogLauncherProvider.get();
                FragmentManager fragmentManager = markdownThemeDialogFragment.J5();
                // The integer dialog is limited to the min and max from integer resources.
                int integer = markdownThemeDialogFragment.O5().getInteger(R.integer.thematic_break_height_min);
                int integer2 = markdownThemeDialogFragment.O5().getInteger(R.integer.thematic_break_height_max);
                // parseInt throws NumberFormatException if the field is empty or not a plain
                // integer.
                int currentHeight = Integer.parseInt(markdownThemeDialogFragment.thematicBreakHeightText.getText().toString());
                // Only a null check; showIntegerDialog and showAlertDialog are static.
                dialogLauncher.getClass();
                DialogLauncher.showIntegerDialog(fragmentManager, integer, integer2, currentHeight, "req-code-thematic-break-height");
                return;
            default:
                RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.fragment;
                DialogLauncher repoDialogLauncher = repoBottomSheetDialogFragment.getComposition().dialogLauncherProvider.get();
                Context context = repoBottomSheetDialogFragment.K5();
                String title = repoBottomSheetDialogFragment.P5(R.string.dialog_title_confirm);
                String yesLabel = repoBottomSheetDialogFragment.P5(R.string.dialog_btn_yes);
                String noLabel = repoBottomSheetDialogFragment.P5(R.string.dialog_btn_no);
                // The confirmation listener holds the fragment that opened the dialog.
                RepoConfirmationListener repoConfirmationListener = new RepoConfirmationListener(repoBottomSheetDialogFragment);
                repoDialogLauncher.getClass();
                DialogLauncher.showAlertDialog(context, title, "Do you want to reset repository ?", yesLabel, noLabel, repoConfirmationListener);
                return;
        }
    }
}
