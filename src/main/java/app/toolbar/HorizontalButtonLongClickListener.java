/*
 * Passes a long press on a button to the adapter's action listener and returns its answer.
 */
package app.toolbar;

public final class HorizontalButtonLongClickListener implements android.view.View.OnLongClickListener {
    public final org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter buttons;
    public final org.eu.thedoc.valbenex.databases.models.ButtonModel model;

    public HorizontalButtonLongClickListener(org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter buttons, org.eu.thedoc.valbenex.databases.models.ButtonModel model) {
        this.buttons = buttons;
        this.model = model;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter.OnButtonActionListener listener = (org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter.OnButtonActionListener) this.buttons.extra;
        org.eu.thedoc.valbenex.databases.models.ButtonModel buttonModel = this.model;
        // The listener's boolean becomes the long-click result; true tells the view the press was
        // consumed, so no click follows.
        return listener.onItemLongClick(buttonModel);
    }
}
