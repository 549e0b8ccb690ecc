package app.toolbar;

/**
 * Confirmation callback for the buttons dialog.
 */
public final class ConfirmationListener implements org.eu.thedoc.valbenex.common.dialog.ConfirmationDialogFragment.ConfirmationListener {
    public final org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment;

    public ConfirmationListener(org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.MarkdownButtonsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfirmed(int i) {
        org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment compositionFragment = this.fragment;
        org.eu.thedoc.basemodule.common.ListenerRegistry listenerRegistry = compositionFragment.getComposition().getControllers().buttonsController.registry;
        org.eu.thedoc.valbenex.databases.models.ButtonDao wrapBase = compositionFragment.getComposition().getDatabases().getButtonsDatabase().getButtonDao();
        listenerRegistry.executor.execute(new tasks.ListenerTask(listenerRegistry, wrapBase, 2));
    }
}
