/*
 * Forwards a long click to the note screen's onToolbarButtonLongClick with the view and
 * ButtonModel captured at bind time. Its boolean result is returned as is, so the screen decides
 * whether the long click is consumed.
 */
package app.toolbar;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ButtonLongClickListener implements View.OnLongClickListener {
    public final MixedItemAdapter adapter;
    public final View view;
    public final ButtonModel item;

    public ButtonLongClickListener(MixedItemAdapter adapter, View view, ButtonModel item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.adapter.noteScreen.onToolbarButtonLongClick(this.view, this.item);
    }
}
