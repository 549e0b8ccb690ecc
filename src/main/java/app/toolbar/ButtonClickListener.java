/*
 * Forwards a click on a toolbar item to the note screen's onToolbarButtonClick. It passes the view
 * and ButtonModel captured when the adapter bound that row, not the clicked view argument.
 */
package app.toolbar;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ButtonClickListener implements View.OnClickListener {
    public final MixedItemAdapter adapter;
    public final View view;
    public final ButtonModel item;

    public ButtonClickListener(MixedItemAdapter adapter, View view, ButtonModel item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.noteScreen.onToolbarButtonClick(this.view, this.item);
    }
}
