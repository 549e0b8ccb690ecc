/*
 * Holds the image button looked up by id in an item view that the caller has already inflated, so
 * binding needs no further lookup.
 */
package app.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

public final class ImageButtonViewHolder extends RecyclerView.ViewHolder {

    public final AppCompatImageButton imageButton;

    public ImageButtonViewHolder(View itemView) {
        super(itemView);
        this.imageButton = itemView.findViewById(R.id.item_view_image_button);
    }
}
