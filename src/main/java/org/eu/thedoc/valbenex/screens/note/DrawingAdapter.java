/*
 * Shows drawing FileModel entries as swipeable cards with a timestamp, a type, a name, a size and
 * a thumbnail loaded by uid. Each bind registers the row's swipe layout under its uid and installs
 * four listener objects for click, long click, share and delete, each given this adapter and the
 * model. List storage, drag reordering and the host callbacks come from NoteAdapter, with getType
 * labelling this list as drawings.
 */
package org.eu.thedoc.valbenex.screens.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.callbacks.DrawingClickListener;
import app.callbacks.DrawingShareClickListener;
import app.callbacks.DrawingCountClickListener;
import app.callbacks.DrawingLongClickListener;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DateFormats;

import images.ImageLoader;

import org.eu.thedoc.basemodule.screens.widgets.SwipeRevealLayout;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;

public final class DrawingAdapter extends NoteAdapter {
    /**
     * Identity is the uid string compared with equals, so uid must not be null; contents use
     * FileModel.equals to decide when a row is redrawn.
     */
    public static final DiffUtil.ItemCallback<FileModel> diffCallback = new DiffUtil.ItemCallback<FileModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull FileModel oldModel, @NonNull FileModel newModel) {
            return oldModel.uid.equals(newModel.uid);
        }

        @Override
        public boolean areContentsTheSame(@NonNull FileModel oldModel, @NonNull FileModel newModel) {
            return oldModel.equals(newModel);
        }
    };

    /**
     * Takes a raw ItemCallback, so any comparator can be passed; the static diffCallback above
     * fits this adapter's FileModel items.
     */
    public DrawingAdapter(DiffUtil.ItemCallback diffCallback, LayoutInflater inflater,
                          Context context, NoteAdapterListener listener) {
        super(diffCallback, inflater, context, listener);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final DrawingViewHolder holder = (DrawingViewHolder) viewHolder;
        // Items are read from getCurrentList() by adapter position.
        final FileModel media = (FileModel) getCurrentList().get(position);
        if (media != null) {
            // bind the view with media object
            final SwipeRevealLayout swipeLayout = holder.swipeLayout;
            final View cardView = holder.cardView;
            final String uid = media.uid;
            // uid keys both the swipe registration and the thumbnail load, so it serves as the
            // row's key throughout the bind.
            swipeStateHelper.register(swipeLayout, uid);
            holder.timestampText.setText(DateFormats.formatWithPreference(media.date));
            holder.typeText.setText(media.type);
            // The name text shows mimeType and the size text formats modifiedDate, the same
            // pairing of fields MediaAdapter uses for its name and its size chip.
            holder.nameText.setText(media.mimeType);
            holder.sizeText.setText(AndroidUtils.formatFileSize(media.modifiedDate));
            final AppCompatImageView imageView = holder.imageView;
            // Loaded by uid with no encryption check, unlike the media gallery, which switches to
            // decrypted bytes for encrypted images.
            ImageLoader.Companion.load(imageView, media.uid);

            // binding the listeners
            cardView.setOnClickListener(new DrawingClickListener(this, media));
            cardView.setOnLongClickListener(new DrawingLongClickListener(this, media));
            holder.shareButton.setOnClickListener(new DrawingShareClickListener(this, media));
            // Only the delete listener also gets the holder, so it can act on the row's views as
            // well as on the model.
            holder.deleteButton.setOnClickListener(new DrawingCountClickListener(this, media, holder));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawingViewHolder(inflater.inflate(R.layout.itemview_drawing_adapter, parent, false));
    }

    @Override
    public final String getType() {
        return "DRAWING";
    }

    /**
     * Looks up each child view once per inflated row, so binding never calls findViewById.
     */
    public static final class DrawingViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView cardView;
        public final SwipeRevealLayout swipeLayout;
        public final AppCompatImageButton deleteButton;
        public final AppCompatImageButton shareButton;
        public final TextView timestampText;
        public final TextView typeText;
        public final TextView sizeText;
        public final TextView nameText;
        public final AppCompatImageView imageView;

        public DrawingViewHolder(final View view) {
            super(view);
            this.swipeLayout = view.findViewById(R.id.swipe_layout);
            this.timestampText = view.findViewById(R.id.media_timestamp);
            this.typeText = view.findViewById(R.id.media_type);
            this.nameText = view.findViewById(R.id.media_name);
            this.sizeText = view.findViewById(R.id.media_size);
            this.imageView = view.findViewById(R.id.media_image_view);
            this.cardView = view.findViewById(R.id.media_cardview);
            final ConstraintLayout linearLayout = view.findViewById(R.id.media_linearLayout);
            this.deleteButton = view.findViewById(R.id.button_delete);
            this.shareButton = view.findViewById(R.id.button_share);
        }
    }
}
