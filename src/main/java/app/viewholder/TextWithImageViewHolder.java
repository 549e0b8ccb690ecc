/*
 * Holds the text and icon views of a text-with-image row. The icon's visibility and drawable are
 * fixed when the holder is created, so bind code only needs to set the text. inflate builds the
 * row against its parent without attaching it.
 */
package app.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.drawables.TextIconDrawable;

import org.eu.thedoc.valbenex.R;

public final class TextWithImageViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatTextView textView;
    public final AppCompatImageView imageView;

    public TextWithImageViewHolder(View itemView, boolean showIcon, TextIconDrawable iconDrawable) {
        super(itemView);
        textView = itemView.findViewById(R.id.textview_generic_with_image_view_text_view);
        imageView = itemView.findViewById(R.id.textview_generic_with_image_view_image_view);
        // GONE drops the icon from layout instead of keeping its space.
        imageView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        // The drawable is applied even while the icon is hidden, so making it visible later needs
        // no rebinding.
        imageView.setImageDrawable(iconDrawable);
    }

    public static TextWithImageViewHolder inflate(LayoutInflater inflater, ViewGroup parent, boolean showIcon, TextIconDrawable iconDrawable) {
        return new TextWithImageViewHolder(inflater.inflate(R.layout.textview_generic_with_image_view, parent, false), showIcon, iconDrawable);
    }
}
