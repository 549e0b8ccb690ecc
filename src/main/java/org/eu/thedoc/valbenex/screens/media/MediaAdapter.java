/*
 * Binds FileModel rows into media cards for a RecyclerView: each bind fills the name and
 * timestamp, rebuilds the filter chips, loads a thumbnail for images and attaches click handlers.
 * Every user action, and every need to decrypt an image, is reported through the
 * MediaGalleryListener given at construction; the adapter itself does no filtering, decrypting or
 * opening. Plain images load by uid, while encrypted ones load from the in-memory content bytes
 * once those have been filled in.
 */
package org.eu.thedoc.valbenex.screens.media;

import timber.log.Timber;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import app.media.MediaViewHolder;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DateFormats;


import filterlist.ModelAdapter;


import images.ImageLoader;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;

public final class MediaAdapter extends ModelAdapter {

    /* Callbacks for item and chip actions */
    public interface MediaGalleryListener {
        void onClick(FileModel file);
        void onLongClick(FileModel file);
        void onDecryptRequest(FileModel fileModel, int position);
        void onFilter(String criteria);
        void onFilterSize(long size);
        void onFilterUnused();
    }
    /**
     * Used to resolve the label string of the unused chip and the accent color from the current
     * theme.
     */
    public final Context context;

    public MediaAdapter(final LayoutInflater inflater, final Context context, final MediaGalleryListener listener) {
        super(inflater, listener);
        this.context = context;
    }

    @Override
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final MediaViewHolder holder = (MediaViewHolder) viewHolder;
        // A null item clears the holder's name, chips and listeners.
        final FileModel file = (FileModel) getItem(position);
        if (file != null) {
            final ViewGroup chipGroup = holder.chipGroup;
            final View cardView = holder.cardView;
            final AppCompatImageView imageView = holder.imageView;

            /* clear chips */
            chipGroup.removeAllViews();

            /* bind the view with file object */
            holder.nameView.setText(file.uri + "/" + file.mimeType);

            /* set type and size chips */
            chipGroup.addView(createChip(file.type, null, v -> ((MediaGalleryListener) extra).onFilter(file.type)));
            // The second chip's label is formatFileSize applied to modifiedDate, and tapping it
            // passes that same modifiedDate value to onFilterSize, so the label and the filter
            // value always come from one field.
            chipGroup.addView(createChip(AndroidUtils.formatFileSize(file.modifiedDate), null, v -> ((MediaGalleryListener) extra).onFilterSize(file.modifiedDate)));

            /* set modified timestamp */
            holder.timestampView.setText(DateFormats.formatWithPreference(file.date));

            /* mark unused media with an accent-colored chip */
            if (file.backlinkIds.isEmpty()) {
                // Added only when backlinkIds is empty, so backlinkIds must not be null; it is the
                // one chip whose background is overridden, here with the theme's colorAccent.
                chipGroup.addView(createChip(context.getString(R.string.fragment_media_unused), AndroidUtils.resolveThemeColor(context, R.attr.colorAccent), v -> ((MediaGalleryListener) extra).onFilterUnused()));
            }

            /* set image based on encryption state */
            if (file.type.equals("image")) {
                // Set visible again because a recycled holder may have been made INVISIBLE by a
                // non-image item bound earlier.
                imageView.setVisibility(View.VISIBLE);
                if (file.encrypted) {
                    // Null content means the bytes are not yet available, so the listener is asked
                    // to decrypt and told the holder's current binding position; each bind while
                    // content stays null repeats the request, and a bind after it is filled takes
                    // the else branch.
                    if (file.content == null) {
                        Timber.i("request-decryption");
                        ((MediaGalleryListener) extra).onDecryptRequest(file, holder.getBindingAdapterPosition());
                    } else {
                        Timber.i("set-decrypted-image content-size %s", file.content.length);
                        ImageLoader.Companion.load(imageView, file.content);
                    }
                } else {
                    ImageLoader.Companion.load(imageView, file.uid);
                }
            } else {
                // Clearing the resource keeps a recycled holder from showing an earlier image, and
                // INVISIBLE rather than GONE keeps the card's layout space.
                imageView.setImageResource(0);
                imageView.setVisibility(View.INVISIBLE);
            }

            /* bind listener - click */
            cardView.setOnClickListener(v -> ((MediaGalleryListener) extra).onClick(file));

            /* bind listener - long click */
            cardView.setOnLongClickListener(v -> {
                ((MediaGalleryListener) extra).onLongClick(file);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        } else {
            holder.chipGroup.removeAllViews();
            holder.nameView.setText(null);
            holder.cardView.setOnClickListener(null);
            holder.cardView.setOnLongClickListener(null);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new MediaViewHolder(inflater.inflate(R.layout.cardview_media, parent, false));
    }

    /**
     * Inflates a fresh chip from chip_action with no parent on every call; a null color keeps the
     * layout's own background, otherwise ColorStateList.valueOf applies one color to all states.
     * The caller adds the chip to its group.
     */
    public final Chip createChip(String name, Integer color, View.OnClickListener onClickListener) {
        final Chip chip = (Chip) inflater.inflate(R.layout.chip_action, null);
        chip.setText(name);
        if (color != null) {
            chip.setChipBackgroundColor(ColorStateList.valueOf(color));
        }
        chip.setOnClickListener(onClickListener);
        return chip;
    }
}
