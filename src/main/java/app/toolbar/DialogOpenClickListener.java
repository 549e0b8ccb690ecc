/*
 * Handles a click in one of several dialog fragments. The int action given at construction decides
 * what happens and which fragment type the stored CompositionDialogFragment is cast to. Action 0
 * opens a popup menu whose choices go to onMarkdownButtonsMenu, 1 stops the audio recorder, 2
 * opens an integer picker for the thematic break height, and any other value asks for confirmation
 * before a repository reset. The static helpers take the button task registry and button DAO from
 * the fragment's composition.
 */
package app.toolbar;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.AudioRecorderDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.RepoConfirmationListener;
import org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public final class DialogOpenClickListener implements View.OnClickListener {
    /**
     * The fragment passed in must be of the type its action's case casts to; a mismatch fails with
     * ClassCastException when clicked.
     */
    public final int action;
    public final CompositionDialogFragment fragment;

    public DialogOpenClickListener(CompositionDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MarkdownButtonsDialogFragment markdownButtonsDialogFragment = (MarkdownButtonsDialogFragment) this.fragment;
                // The popup is anchored on the clicked view.
                PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_popup_markdown_buttons, popupMenu.getMenu());
                // The lambda captures the already cast fragment, so the menu handler does not need
                // this listener.
                popupMenu.setOnMenuItemClickListener(item -> onMarkdownButtonsMenu(markdownButtonsDialogFragment, item));
                popupMenu.show();
                return;
            case 1:
                ((AudioRecorderDialogFragment) this.fragment).stopRecording(false);
                return;
            case 2:
                MarkdownThemeDialogFragment markdownThemeDialogFragment = (MarkdownThemeDialogFragment) this.fragment;
                DialogLauncher dialogLauncher = markdownThemeDialogFragment.getComposition().dialogLauncherProvider.getDialog();
                FragmentManager fragmentManager = markdownThemeDialogFragment.getChildFragmentManager();
                // Both bounds come from integer resources and are passed to the picker with the
                // current value.
                int integer = markdownThemeDialogFragment.getResources().getInteger(R.integer.thematic_break_height_min);
                int integer2 = markdownThemeDialogFragment.getResources().getInteger(R.integer.thematic_break_height_max);
                // parseInt throws NumberFormatException if the field's text is not a plain
                // integer, for example when it is empty.
                int currentHeight = Integer.parseInt(markdownThemeDialogFragment.thematicBreakHeightText.getText().toString());
                // getClass only forces a null check on the launcher; showIntegerDialog itself is
                // static.
                dialogLauncher.getClass();
                DialogLauncher.showIntegerDialog(fragmentManager, integer, integer2, currentHeight, "req-code-thematic-break-height");
                return;
            default:
                RepoBottomSheetDialogFragment repoBottomSheetDialogFragment = (RepoBottomSheetDialogFragment) this.fragment;
                DialogLauncher repoDialogLauncher = repoBottomSheetDialogFragment.getComposition().dialogLauncherProvider.getDialog();
                Context context = repoBottomSheetDialogFragment.requireContext();
                String title = repoBottomSheetDialogFragment.getString(R.string.dialog_title_confirm);
                String yesLabel = repoBottomSheetDialogFragment.getString(R.string.dialog_btn_yes);
                String noLabel = repoBottomSheetDialogFragment.getString(R.string.dialog_btn_no);
                // The confirmation listener is given the fragment, and the answer is handled
                // there.
                RepoConfirmationListener repoConfirmationListener = new RepoConfirmationListener(repoBottomSheetDialogFragment);
                repoDialogLauncher.getClass();
                DialogLauncher.showAlertDialog(context, title, "Do you want to reset repository ?", yesLabel, noLabel, repoConfirmationListener);
                return;
        }
    }

    /**
     * The markdown buttons dialog's menu. Import picks a JSON file, which the dialog reads in
     * onActivityResult (request code 118); export writes the style buttons to a JSON file the
     * dialog shares; reset asks, then deletes the user's style buttons.
     */
    public static boolean onMarkdownButtonsMenu(MarkdownButtonsDialogFragment fragment, android.view.MenuItem item) {
        // Both the registry and the DAO are fetched before the id is checked, even for choices
        // that do not use them.
        org.eu.thedoc.valbenex.utils.tasks.buttons.TaskRegistry buttons = fragment.getComposition().getUseCases().buttonsModule;
        org.eu.thedoc.valbenex.databases.models.ButtonDao dao = fragment.getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
        Context context = fragment.requireContext();
        int id = item.getItemId();
        if (id == R.id.menu_import) {
            fragment.getComposition().getIntentLauncher().pickJson(118, false);
            return true;
        }
        if (id == R.id.menu_export) {
            org.eu.thedoc.valbenex.utils.tasks.buttons.ExportTask export = buttons.exportTask;
            // Export is queued on the export task's executor rather than run inline, and true is
            // returned at once.
            export.executor.execute(new app.sync.ButtonExportTask(export, dao, context));
            return true;
        }
        if (id == R.id.menu_reset) {
            // asks first; ConfirmationListener resets
            DialogLauncher.showAlertDialog(context, fragment.getString(R.string.dialog_title_confirm),
                    fragment.getString(R.string.dialog_style_reset), fragment.getString(R.string.dialog_btn_yes),
                    fragment.getString(R.string.dialog_btn_no), new ConfirmationListener(fragment));
            return true;
        }
        // Ids that match no case return false, so the menu item is not consumed here.
        return false;
    }

    /**
     * Deletes the user's style buttons and tells the buttons' listeners.
     */
    public static void resetMarkdownButtons(MarkdownButtonsDialogFragment fragment) {
        org.eu.thedoc.valbenex.utils.tasks.buttons.TaskRegistry buttons = fragment.getComposition().getUseCases().buttonsModule;
        org.eu.thedoc.valbenex.databases.models.ButtonDao dao = fragment.getComposition().getNoteRepository().getMetaDatabase().getButtonDao();
        org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsNotifier reset = buttons.loadTask;
        // The delete runs on the load task's executor, and listener callbacks are posted
        // afterwards to its mainExecutor, so listeners hear of the change only after the delete
        // has returned.
        reset.executor.execute(() -> {
            // All current models are read first, then that list is deleted.
            dao.deleteAllModels(dao.getAll());
            reset.mainExecutor.execute(() -> {
                for (org.eu.thedoc.valbenex.utils.tasks.buttons.ButtonsNotifier.Listener listener
                        : java.util.Collections.unmodifiableSet(reset.listeners)) {
                    listener.onButtonsChanged();
                }
            });
        });
    }
}
