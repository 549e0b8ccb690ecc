/*
 * Forwards a long click on a grouped toolbar button to the note screen's onToolbarButtonLongClick
 * with the holder's image button and the bound ButtonModel. It returns the screen's answer as the
 * consumed flag.
 */
package app.toolbar;

import android.view.View;

import app.viewholder.ImageButtonViewHolder;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ButtonGroupAdapter adapter;
    public final ImageButtonViewHolder holder;
    public final ButtonModel item;

    public ItemLongClickListener(ButtonGroupAdapter adapter, ImageButtonViewHolder holder, ButtonModel item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        return this.adapter.noteScreen.onToolbarButtonLongClick(this.holder.imageButton, this.item);
    }
}
