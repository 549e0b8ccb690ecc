/*
 * Binds ThemeModel items held by ModelAdapter into card rows that show the style title. Each bind
 * attaches new click and long-click listener objects built around this adapter and that row's
 * model. StyleView passes an AdapterListener as the constructor's second argument.
 */
package org.eu.thedoc.bibtex.screens.styles;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import filterlist.ModelAdapter;
import app.ui.style.StyleLongClickListener;
import fontpicker.FontItemClickListener;
import app.viewholder.CardViewHolder;
import org.eu.thedoc.bibtex.databases.models.ThemeModel;

public final class StyleAdapter extends ModelAdapter {

    public StyleAdapter(LayoutInflater inflater, Object focusListener) {
        super(inflater, focusListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses a CardViewHolder whatever the viewType, which is why onBindViewHolder can
        // cast the holder without checking.
        return CardViewHolder.inflate(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder vh = (CardViewHolder) holder;
        // getItem may return null, which the branch below handles.
        ThemeModel theme = (ThemeModel) getItem(position);
        // A row with no model is cleared of the text and listeners it last had.
        if (theme == null) {
            vh.textView.setText(null);
            vh.cardView.setOnClickListener(null);
            vh.cardView.setOnLongClickListener(null);
            return;
        }
        TextView title = vh.textView;
        View root = vh.cardView;
        title.setText(theme.title);
        // The click listener keeps this adapter and the row's own model.
        root.setOnClickListener(new FontItemClickListener(this, theme, 1));
        root.setOnLongClickListener(new StyleLongClickListener(this, theme));
        vh.menuButton.setVisibility(View.GONE);
    }

    /**
     * StyleView supplies an implementation that forwards clicks to its presenter listeners.
     */
    public interface AdapterListener {
        void onStyleClick(ThemeModel file);
        void onStyleLongClick(ThemeModel file);
    }

}
