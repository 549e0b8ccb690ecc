/*
 * Binds repository models to card rows in a RecyclerView. Each row shows the label with a storage
 * icon, takes the theme accent color when its id equals selectedId, and is faded when the model is
 * hidden. Each row also carries a menu button whose icon and visibility come from the two
 * constructor flags. Menu taps go to the Listener read from the base adapter's extra field, while
 * row taps and long presses are wrapped in ItemClickListener and ItemLongClickListener. selectRepo
 * moves the highlight by rebinding only the old and new rows, which positionOf finds by scanning
 * the loaded items.
 */
package org.eu.thedoc.valbenex.screens.repository;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

import filterlist.ModelAdapter;
import app.drawables.TextIconDrawable;
import iconfont.FontTag;
import ui.listeners.ItemClickListener;
import ui.listeners.ItemLongClickListener;
import app.viewholder.CardViewHolder;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;

public final class RepositoryAdapter extends ModelAdapter {

    /**
     * Built once in the constructor and shared by every bound row; onBindViewHolder picks one of
     * the two per row from useArrowIcon.
     */
    public final TextIconDrawable arrowIcon;
    public final TextIconDrawable moreIcon;
    /**
     * The menu button is shown when either flag is true; useArrowIcon also switches its icon from
     * the more icon to the arrow.
     */
    public final boolean menuVisible;
    public final boolean useArrowIcon;
    /**
     * Id of the highlighted row; it stays -1 until selectRepo is called, so no row gets the accent
     * color unless a model has id -1.
     */
    public int selectedId = -1;
    /**
     * 0 means not captured yet. The first bound row's default text color is copied here and later
     * restores the color of recycled rows that are no longer selected, since setTextColor
     * overrides it.
     */
    public int defaultTextColor;
    public final int accentColor;


    public RepositoryAdapter(LayoutInflater inflater,
                             boolean menuVisible,
                             boolean useArrowIcon,
                             Listener listener) {
        super(inflater, listener);
        this.menuVisible = menuVisible;
        this.useArrowIcon = useArrowIcon;
        this.accentColor =
                AndroidUtils.resolveThemeColor(inflater.getContext(),
                        R.attr.colorAccent);
        this.arrowIcon = new TextIconDrawable(inflater.getContext(), new FontTag("miro arrow right"));
        this.moreIcon = new TextIconDrawable(inflater.getContext(), new FontTag("miro more vert"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        TextView textView = viewHolder.textView;
        RepositoryModel item = (RepositoryModel) getItem(position);
        if (item != null) {
            if (defaultTextColor == 0) {
                defaultTextColor = textView.getTextColors().getDefaultColor();
            }

            View cardView = viewHolder.cardView;
            AppCompatImageButton menuButton = viewHolder.menuButton;

            textView.setText(item.getLabel());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getStorage(inflater.getContext()), null, null, null);
            textView.setCompoundDrawablePadding(DensityUtils.dpToPx(inflater.getContext(), 16));
            // Evaluated on every bind, so selectRepo only needs to rebind the two affected rows
            // for the highlight to move.
            textView.setTextColor(item.getId() == selectedId ? accentColor : defaultTextColor);
            textView.setAlpha(item.isHidden() ? 0.6f : 1f);
            menuButton.setVisibility(menuVisible || useArrowIcon ? View.VISIBLE : View.GONE);
            menuButton.setOnClickListener(v -> {
                // extra is read when the tap happens, not at bind time, so once the fragment's
                // onDestroyView sets it to null a tap does nothing.
                if (extra != null) {
                    ((Listener) extra).onMenuClick(item);
                }
            });
            menuButton.setImageDrawable(useArrowIcon ? arrowIcon : moreIcon);

            cardView.setOnClickListener(new ItemClickListener(this, item, 0));
            cardView.setOnLongClickListener(new ItemLongClickListener(this, item));
        } else {
            // A null item clears the recycled row, so it acts on no earlier repository.
            textView.setText(null);
            viewHolder.menuButton.setOnClickListener(null);
            viewHolder.cardView.setOnClickListener(null);
            viewHolder.cardView.setOnLongClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CardViewHolder.inflate(inflater, parent);
    }

    /**
     * Calls notifyItemChanged for the rows of the old and the new selectedId; nothing happens when
     * the id is unchanged.
     */
    public void selectRepo(int id) {
        Timber.i("selectRepo %s, currentRepo:%s", id, selectedId);
        if (id != selectedId) {
            // positionOf must run with the old selectedId before it is reassigned, or the
            // previously highlighted row keeps the accent color. Example: moving from id 3 at
            // position 0 to id 7 at position 2 rebinds positions 0 and 2.
            notifyItemChanged(positionOf(selectedId));
            selectedId = id;
            notifyItemChanged(positionOf(selectedId));
        }
    }

    /**
     * The adapter position of the loaded row with the model id, or -1 when none is loaded.
     */
    private int positionOf(int id) {
        // A linear scan over getItemCount(); if two loaded rows share an id, the first one wins.
        for (int position = 0; position < getItemCount(); position++) {
            RepositoryModel item = (RepositoryModel) peek(position);
            if (item != null && item.getId() == id) {
                return position;
            }
        }
        return -1;
    }

    /**
     * Row callbacks, implemented by RepositoryItemDispatcher, which forwards them to the screen's
     * listeners.
     */
    public interface Listener {
        boolean onItemLongClick(RepositoryModel notebook);

        void onMenuClick(RepositoryModel notebook);

        void onItemClick(RepositoryModel notebook);
    }
}
