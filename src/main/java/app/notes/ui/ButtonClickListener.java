/*
 * Routes a view click to one of four actions chosen by kind, and casts target to the type that
 * action needs. Kind 0 tells every main-menu callback in the main screen's listener set to open
 * settings. Kind 1 shows the text-snippets dialog from a note editor, and kind 2 opens the font
 * picker for the emphasis typeface from the theme dialog. Any other kind asks the user to confirm
 * deleting a repository. If a kind is paired with the wrong target type, the cast throws
 * ClassCastException when the view is clicked.
 */
package app.notes.ui;

public final class ButtonClickListener implements android.view.View.OnClickListener {
    /**
     * Selects the branch in onClick; every value other than 0, 1 and 2 falls to the delete
     * confirmation.
     */
    public final int kind;
    public final java.lang.Object target;

    public ButtonClickListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        switch (this.kind) {
            case 0: {
                // The loop walks a read-only view of the listener set, so no callback can remove
                // entries through this iterator; an empty set makes the click do nothing.
                java.util.Iterator it = java.util.Collections.unmodifiableSet(((app.notes.ui.MainActivityView) this.target).listeners).iterator();
                while (it.hasNext()) {
                    app.notes.ui.MainMenuPresenter.MainMenuView listener = (app.notes.ui.MainMenuPresenter.MainMenuView) it.next();
                    listener.onOpenSettings();
                }
                return;
            }
            case 1: {
                org.eu.thedoc.valbenex.screens.note.NoteEditFragment editFragment = (org.eu.thedoc.valbenex.screens.note.NoteEditFragment) this.target;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = editFragment.dialogLauncher;
                androidx.fragment.app.FragmentManager fragmentManager = editFragment.fragmentManager;
                // getClass() throws NullPointerException when the launcher field is null, so a
                // missing launcher fails here before any dialog is shown.
                launcher.getClass();
                // The tag passed with the new fragment is the name the fragment manager records
                // the dialog under.
                app.markdown.editor.AndroidUtils.showDialogFragment(fragmentManager, new org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment(), "text-snippets-dialog-fragment");
                return;
            }
            case 2: {
                org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment) this.target;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().fragmentComponents.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
                launcher.getClass();
                // The second argument is the request tag the font dialog is shown with, here the
                // emphasis typeface.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showFontSelectDialog(fragmentManager, "emphasis-typeface");
                return;
            }
            default: {
                java.lang.Object[] args;
                args = new java.lang.Object[1];
                org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment repoSheet = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) this.target;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = repoSheet.getComposition().fragmentComponents.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager = repoSheet.getChildFragmentManager();
                java.lang.String title = repoSheet.getString(org.eu.thedoc.valbenex.R.string.dialog_title_confirm);
                java.lang.String message = repoSheet.getString(org.eu.thedoc.valbenex.R.string.dialog_delete_confirm_message);
                args[0] = repoSheet.repo.getLabel();
                // The resource text is used as a format pattern whose one argument is the
                // repository label.
                java.lang.String formattedMessage = java.lang.String.format(message, args);
                java.lang.String positiveBtn = repoSheet.getString(org.eu.thedoc.valbenex.R.string.action_delete);
                java.lang.String negativeBtn = repoSheet.getString(org.eu.thedoc.valbenex.R.string.dialog_btn_no);
                launcher.getClass();
                // Request code 2 marks this as the repository-delete confirmation when the dialog
                // reports its answer on the sheet's child fragment manager.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showConfirmationDialog(fragmentManager, title, formattedMessage, positiveBtn, negativeBtn, 2);
                return;
            }
        }
    }
}
