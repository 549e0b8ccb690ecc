/*
 * Forwards a click on a grouped toolbar button to the note screen's onToolbarButtonClick. It
 * passes the holder's image button and the ButtonModel captured when ButtonGroupAdapter bound the
 * row, not the view argument.
 */
package app.toolbar;

import android.view.View;

import app.viewholder.ImageButtonViewHolder;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ItemClickListener implements View.OnClickListener {
    public final ButtonGroupAdapter adapter;
    public final ImageButtonViewHolder holder;
    public final ButtonModel item;

    public ItemClickListener(ButtonGroupAdapter adapter, ImageButtonViewHolder holder, ButtonModel item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.noteScreen.onToolbarButtonClick(this.holder.imageButton, this.item);
    }
}
