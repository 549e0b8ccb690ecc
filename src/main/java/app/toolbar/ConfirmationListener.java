/*
 * Resets the markdown buttons of the given dialog once the user confirms, whatever request code
 * the confirmation carries.
 */
package app.toolbar;

public final class ConfirmationListener implements org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment.ConfirmationListener {
    public final org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment;

    public ConfirmationListener(org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirmed(int i) {
        DialogOpenClickListener.resetMarkdownButtons(this.fragment);
    }
}
