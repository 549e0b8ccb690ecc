/*
 * Forwards a click on a button row to the adapter's action listener as an edit of the row's
 * ButtonModel.
 */
package app.toolbar;

public final class HorizontalButtonClickListener implements android.view.View.OnClickListener {
    public final org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter buttons;
    public final org.eu.thedoc.valbenex.databases.models.ButtonModel model;

    public HorizontalButtonClickListener(org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter buttons, org.eu.thedoc.valbenex.databases.models.ButtonModel model) {
        this.buttons = buttons;
        this.model = model;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The adapter's extra field must hold an OnButtonActionListener, or this cast throws
        // ClassCastException on click.
        org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter.OnButtonActionListener listener = (org.eu.thedoc.valbenex.common.dialog.horizontalbuttons.ButtonsAdapter.OnButtonActionListener) this.buttons.extra;
        org.eu.thedoc.valbenex.databases.models.ButtonModel buttonModel = this.model;
        listener.onEdit(buttonModel);
    }
}
