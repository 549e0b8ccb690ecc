/*
 * Row holder for a media card. It looks up the timestamp, name, image, chip group and card views
 * once per inflated item, so binding can reuse them without repeated lookups.
 */
package app.media;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;

import org.eu.thedoc.valbenex.R;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public final TextView timestampView;
    public final TextView nameView;
    public final AppCompatImageView imageView;
    public final ChipGroup chipGroup;
    public final MaterialCardView cardView;

    public MediaViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated view lacks, and the field then stays
        // null.
        View v = itemView;
        timestampView = v.findViewById(R.id.cardview_media_timestamp);
        nameView = v.findViewById(R.id.cardview_media_name);
        imageView = v.findViewById(R.id.cardview_media_image_view);
        chipGroup = v.findViewById(R.id.cardview_media_chip_group);
        cardView = v.findViewById(R.id.cardview_media_cardview);
    }
}
