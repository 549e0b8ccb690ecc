/*
 * Binds YamlAttributeModel items, fetched with getItem, into TextWithImageViewHolder rows. The
 * text shows the attribute key with its icon at the start, and a trailing image is a second click
 * target. The listener given to the constructor goes to ModelAdapter. BriteTecDialogFragment
 * passes an AttributeActionListener whose onEdit and onDelete act on a row's model.
 */
package org.eu.thedoc.valbenex.common.dialog.britetec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import filterlist.ModelAdapter;

import dialogs.YamlClickListener;

import app.drawables.TextIconDrawable;

import iconfont.FontTag;

import ui.listeners.ItemClickListener;

import org.eu.thedoc.icons.utils.IconMap;
import org.eu.thedoc.valbenex.databases.models.YamlAttributeModel;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;

import app.viewholder.TextWithImageViewHolder;

public final class BriteTecAdapter extends ModelAdapter {

    public BriteTecAdapter(final LayoutInflater inflater,
                                 final Object listener) {
        super(inflater, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Every new holder gets its own TextIconDrawable for the trailing image, built from a
        // fixed FontTag, so no drawable instance is shared between rows.
        TextIconDrawable drawable = new TextIconDrawable(inflater.getContext(), new FontTag("miro delete"));
        return TextWithImageViewHolder.inflate(inflater, parent, true, drawable);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextWithImageViewHolder textWithImageViewHolder = (TextWithImageViewHolder) holder;

        final YamlAttributeModel model = (YamlAttributeModel) getItem(position);
        // A null item clears the holder and returns before binding, so a recycled holder keeps
        // nothing of its previous row.
        if (model == null) {
            textWithImageViewHolder.textView.setText(null);
            textWithImageViewHolder.textView.setCompoundDrawablesRelative(null, null, null, null);
            textWithImageViewHolder.textView.setOnClickListener(null);
            textWithImageViewHolder.imageView.setOnClickListener(null);
            return;
        }
        final AppCompatTextView titleView = textWithImageViewHolder.textView;
        titleView.setText(model.key);
        titleView.setOnClickListener(new ItemClickListener(this, model, 1));

        final Context context = inflater.getContext();
        // 24 dp is converted to pixels for the current density, e.g. 72 px at density 3.0. Font
        // icons need these explicit bounds, because setCompoundDrawablesRelative draws a drawable
        // at the bounds it already has.
        int iconDimenPx = DensityUtils.dpToPx(context, 24);
        final String icon = model.icon;
        if (IconMap.hasFontPrefix(icon)) {
            Drawable iconDrawable = new TextIconDrawable(context, new FontTag(icon));
            iconDrawable.setBounds(0, 0, iconDimenPx, iconDimenPx);
            titleView.setCompoundDrawablesRelative(iconDrawable, null, null, null);
        } else {
            // Any icon without a font prefix is looked up as a drawable resource name. The
            // intrinsic-bounds call sizes the resource itself, so no pixel size is applied here,
            // and a lookup result of 0 leaves the start slot empty.
            final int iconRes = AndroidUtils.getDrawableResourceId(context, icon);
            titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        }


        // The title and the trailing image get separate listeners bound to the same model, so each
        // row has two click targets.
        textWithImageViewHolder.imageView.setOnClickListener(new YamlClickListener(this, model));
    }

    /**
     * Click Listener for the model
     */
    public interface AttributeActionListener {
        /**
         * Implemented in BriteTecDialogFragment, where it opens the edit dialog for the model.
         */
        void onEdit(YamlAttributeModel model);

        /**
         * Implemented in BriteTecDialogFragment, where it deletes the model in the background and
         * offers an undo that inserts it again.
         */
        void onDelete(YamlAttributeModel model);

    }

}
