package app.notes.ui;

/**
 * The kind selects both the action and the target type: 0 is MainActivityView, 1 is
 * NoteEditFragment, 2 is MarkdownThemeDialogFragment, and anything else is
 * RepoBottomSheetDialogFragment.
 */
public final class ButtonClickListener implements android.view.View.OnClickListener {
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
                // Notifies every registered menu listener. If none are registered, the click does
                // nothing.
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
                // This is only a null check on the launcher. The snippets dialog is shown directly
                // under the "text-snippets-dialog-fragment" tag.
                launcher.getClass();
                app.markdown.editor.AndroidUtils.showDialogFragment(fragmentManager, new org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment(), "text-snippets-dialog-fragment");
                return;
            }
            case 2: {
                org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.MarkdownThemeDialogFragment) this.target;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher2 = fragment.getComposition().fragmentComponents.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager2 = fragment.getChildFragmentManager();
                launcher2.getClass();
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showFontSelectDialog(fragmentManager2, "emphasis-typeface");
                return;
            }
            default: {
                java.lang.Object[] args;
                args = new java.lang.Object[1];
                org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment fragment2 = (org.eu.thedoc.valbenex.common.dialog.RepoBottomSheetDialogFragment) this.target;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher3 = fragment2.getComposition().fragmentComponents.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager3 = fragment2.getChildFragmentManager();
                java.lang.String title = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_title_confirm);
                java.lang.String message = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_delete_confirm_message);
                // The repository label fills the placeholder of the same message used when
                // deleting a note.
                args[0] = fragment2.repo.getLabel();
                java.lang.String str = java.lang.String.format(message, args);
                java.lang.String positiveBtn = fragment2.getString(org.eu.thedoc.valbenex.R.string.action_delete);
                java.lang.String negativeBtn = fragment2.getString(org.eu.thedoc.valbenex.R.string.dialog_btn_no);
                launcher3.getClass();
                // Request code 2 marks this as the repository delete. The note delete in
                // DialogClickListener uses 5.
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showConfirmationDialog(fragmentManager3, title, str, positiveBtn, negativeBtn, 2);
                return;
            }
        }
    }
}
