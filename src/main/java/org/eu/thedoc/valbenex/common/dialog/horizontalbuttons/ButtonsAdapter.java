/*
 * Binds ButtonModel items into text-with-image view holders for a list of editor buttons. Each row
 * shows the button's title and an optional icon. Tapping the text, long-pressing it and tapping
 * the image go to three listener classes that each take this adapter and the row's model. The
 * OnButtonActionListener given to the constructor is passed on to the base ModelAdapter. Each new
 * holder receives enableActions and a TextIconDrawable built from a fixed font tag.
 */
package org.eu.thedoc.valbenex.common.dialog.horizontalbuttons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.drawables.TextIconDrawable;
import app.toolbar.HorizontalButtonClickListener;
import app.toolbar.HorizontalButtonEditListener;
import app.toolbar.HorizontalButtonLongClickListener;
import app.viewholder.TextWithImageViewHolder;

import iconfont.FontTag;

import filterlist.ModelAdapter;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class ButtonsAdapter extends ModelAdapter {

    public final Context context;
    public final boolean enableActions;

    public ButtonsAdapter(LayoutInflater inflater, Context ctx, boolean enableActions, OnButtonActionListener actionClickListener) {
        super(inflater, actionClickListener);
        this.context = ctx;
        this.enableActions = enableActions;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextWithImageViewHolder viewHolder = (TextWithImageViewHolder) holder;
        ButtonModel button = (ButtonModel) getItem(position);
        // A null item clears the row and returns, so a recycled row keeps nothing of its previous
        // button.
        if (button == null) {
            viewHolder.textView.setText(null);
            viewHolder.textView.setCompoundDrawablesRelative(null, null, null, null);
            viewHolder.textView.setOnClickListener(null);
            viewHolder.textView.setOnLongClickListener(null);
            viewHolder.imageView.setOnClickListener(null);
            return;
        }
        AppCompatTextView textView = viewHolder.textView;
        textView.setText(
                button.title
        );

        Drawable icon = button.createIcon(context);
        // The start drawable is set when createIcon returns one and cleared otherwise.
        if (icon != null) {
            textView.setCompoundDrawablesRelative(
                    icon,
                    null,
                    null,
                    null
            );
        } else {
            textView.setCompoundDrawablesRelative(null, null, null, null);
        }

        // New listener objects are made on every bind, so each one holds the model now in this row
        // and not the one bound before.
        textView.setOnClickListener(
                new HorizontalButtonClickListener(this, button)
        );
        textView.setOnLongClickListener(
                new HorizontalButtonLongClickListener(this, button)
        );

        viewHolder.imageView.setOnClickListener(
                new HorizontalButtonEditListener(this, button)
        );
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = this.inflater;
        // enableActions is fixed when the holder is inflated, so it applies to every row this
        // adapter creates.
        return TextWithImageViewHolder.inflate(
                inflater,
                parent,
                enableActions,
                new TextIconDrawable(
                        context,
                        new FontTag(
                                "miro delete"
                        )
                )
        );
    }

    /**
     * Implementers must supply onEdit and onDelete. onItemLongClick is optional and returns false
     * unless overridden.
     */
    public interface OnButtonActionListener {
        void onEdit(ButtonModel model);

        void onDelete(ButtonModel model);
        default boolean onItemLongClick(ButtonModel model) {
            return false;
        }
    }
}
