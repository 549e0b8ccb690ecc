/*
 * Handles a click in one of two ways chosen by kind. Kind 0 tells each main-menu callback
 * registered on the main screen to add a note. Any other kind opens the icon picker from the
 * repository dialog. The target must match the kind, or the cast in onClick throws
 * ClassCastException.
 */
package app.notes.ui;

public final class RepoButtonListener implements android.view.View.OnClickListener {
    public final int kind;
    public final java.lang.Object target;

    public RepoButtonListener(java.lang.Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        int kindValue = this.kind;
        java.lang.Object t = this.target;
        switch (kindValue) {
            case 0: {
                // The loop walks a read-only view of the listener set, so with no listeners the
                // click has no effect.
                java.util.Iterator it = java.util.Collections.unmodifiableSet(((app.notes.ui.MainActivityView) t).listeners).iterator();
                while (it.hasNext()) {
                    app.notes.ui.MainMenuPresenter.MainMenuView listener = (app.notes.ui.MainMenuPresenter.MainMenuView) it.next();
                    listener.onAddNote();
                }
                return;
            }
            default: {
                // Every kind other than 0 lands here, so the target must be a repository dialog
                // fragment.
                org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment fragment = (org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment) t;
                java.util.HashMap textVariables = org.eu.thedoc.valbenex.common.dialog.RepoDialogFragment.TEXT_VARIABLES;
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher launcher = fragment.getComposition().fragmentComponents.getDialog();
                androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
                // The fragment's drawable request code is passed on as the icon dialog's request
                // code.
                java.lang.String requestCode = fragment.drawableRequestCode;
                // A null launcher throws NullPointerException here, before the dialog is
                // requested.
                launcher.getClass();
                org.eu.thedoc.valbenex.common.dialog.DialogLauncher.showIconDialog(fragmentManager, requestCode);
                return;
            }
        }
    }
}
