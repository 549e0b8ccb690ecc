/*
 * Binds font models to card rows in a RecyclerView. Each row shows the font name. Taps, long
 * presses and the menu button are wired again on every bind, so each callback receives the font
 * shown at that moment. Menu presses reach the adapter's extra, cast to FontItemListener.
 */
package org.eu.thedoc.fonts.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filterlist.ModelAdapter;
import fontdata.FontModel;
import screens.FontClickListener;
import screens.LongClickHandler;
import app.viewholder.CardViewHolder;

public final class FontAdapter
        extends ModelAdapter {

    public FontAdapter(LayoutInflater inflater, Object listener) {
        super(inflater, listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout
        return CardViewHolder.inflate(inflater, parent);
    }

    // Populate data into the item through holder
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Null items clear the recycled holder, so it keeps nothing of its previous font.
        CardViewHolder holder = (CardViewHolder) viewHolder;
        FontModel item = (FontModel) getItem(position);
        if (item != null) {
            TextView title = holder.textView;
            View view = holder.cardView;


            title.setText(item.getName());

            // set the listener
            view.setOnClickListener(new FontClickListener(this, item));
            view.setOnLongClickListener(new LongClickHandler(this, item, 0));

            // The cast runs when the button is pressed, so extra must be a FontItemListener or the
            // press throws ClassCastException; FontView builds this adapter with one.
            holder.menuButton.setOnClickListener(v -> ((FontItemListener) extra).onItemMenu(v, item));
        } else {
            holder.textView.setText(null);
            holder.cardView.setOnClickListener(null);
            holder.cardView.setOnLongClickListener(null);
            holder.menuButton.setOnClickListener(null);
        }
    }

    public interface FontItemListener {
        void onItemClick(FontModel item);

        void onItemMenu(View view, FontModel item);

        void onItemLongClick(FontModel item);
    }
}
