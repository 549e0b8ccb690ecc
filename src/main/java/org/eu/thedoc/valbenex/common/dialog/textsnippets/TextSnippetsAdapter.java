/*
 * Binds StringPairModel items from ModelAdapter into TextWithImageViewHolder rows, showing each
 * model's first value as the row text. Taps, long taps and image taps go through separate listener
 * objects. Each one receives this adapter and the row's model, and routes to the
 * TextSnippetActionListener passed to the constructor. The editable flag is fixed at construction
 * and passed to each holder as it is inflated.
 */
package org.eu.thedoc.valbenex.common.dialog.textsnippets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.SwitchClickListener;
import app.drawables.TextIconDrawable;
import app.ui.snippets.EditorStyleButtonClickListener;
import app.ui.snippets.SnippetLongClickListener;
import app.viewholder.TextWithImageViewHolder;

import iconfont.FontTag;

import filterlist.ModelAdapter;

import org.eu.thedoc.valbenex.databases.models.StringPairModel;

public final class TextSnippetsAdapter extends ModelAdapter {

    /**
     * Fixed for the adapter's lifetime; each new holder gets it in
     * TextWithImageViewHolder.inflate.
     */
    public final boolean editable;

    public interface TextSnippetActionListener {

        void onSnippetClick(StringPairModel model);
        void onSnippetEdit(StringPairModel model);
        void onSnippetDelete(StringPairModel model);
    }

    public TextSnippetsAdapter(LayoutInflater layoutInflater, boolean editable, TextSnippetActionListener listener) {
        super(layoutInflater, listener);
        this.editable = editable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder gets its own TextIconDrawable instance, built from the icon font tag.
        TextIconDrawable imageDrawable = new TextIconDrawable(inflater.getContext(), new FontTag("miro delete"));
        return TextWithImageViewHolder.inflate(inflater, parent, editable, imageDrawable);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextWithImageViewHolder textWithImageViewHolder = (TextWithImageViewHolder) holder;
        // The cast assumes every item is a StringPairModel; any other type throws
        // ClassCastException.
        StringPairModel model = (StringPairModel) getItem(position);
        // Rows whose item is null are cleared, so a recycled holder keeps nothing of its previous
        // snippet.
        if (model != null) {
            textWithImageViewHolder.textView.setText(model.first);
            // New listener objects are made on each bind with the current model, so a recycled row
            // acts on the snippet it now shows, not the one it showed before.
            textWithImageViewHolder.textView.setOnClickListener(new EditorStyleButtonClickListener(0, this, model));
            textWithImageViewHolder.textView.setOnLongClickListener(new SnippetLongClickListener(this, model));
            textWithImageViewHolder.imageView.setOnClickListener(new SwitchClickListener(1, this, model));
        } else {
            textWithImageViewHolder.textView.setText(null);
            textWithImageViewHolder.textView.setOnClickListener(null);
            textWithImageViewHolder.textView.setOnLongClickListener(null);
            textWithImageViewHolder.imageView.setOnClickListener(null);
        }
    }

}
