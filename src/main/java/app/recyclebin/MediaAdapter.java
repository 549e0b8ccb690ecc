/*
 * Binds NoteFileModel entries to media cards. Each card shows the name and the formatted modified
 * date, plus two chips, one for the type and one for the human-readable size. Only entries whose
 * type is exactly "image" load a thumbnail through ImageLoader. A click goes to ClickDispatcher
 * with code 1. A long click goes to SelectionLongClickListener, which asks every registered
 * BinView to show a bottom sheet for the item. FileDiffCallback decides which cards change when a
 * list is submitted.
 */
package app.recyclebin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;

import app.media.MediaViewHolder;

import filterlist.SubmitListAdapter;

import images.ImageLoader;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileDiffCallback;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.screens.recyclebin.BinViewListener;

import app.callbacks.ClickDispatcher;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DateFormats;

public final class MediaAdapter extends SubmitListAdapter<NoteFileModel, RecyclerView.ViewHolder> {
    public final LayoutInflater inflater;
    public final BinViewListener fragment;

    public MediaAdapter(LayoutInflater inflater, BinViewListener fragment) {
        super(new FileDiffCallback());
        this.inflater = inflater;
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaViewHolder viewHolder = (MediaViewHolder) holder;
        NoteFileModel item = getItem(position);
        // A null item leaves the recycled card showing its previous contents.
        if (item == null) return;

        ViewGroup chipGroup = viewHolder.chipGroup;
        View cardView = viewHolder.cardView;
        AppCompatImageView imageView = viewHolder.imageView;
        // Recycled holders still carry the previous item's chips; without this, the chips would
        // pile up on each rebind.
        chipGroup.removeAllViews();
        viewHolder.timestampView.setText(DateFormats.formatWithPreference(item.modifiedDate));
        viewHolder.nameView.setText(item.displayName);
        // Type chip
        String type = item.type;
        // A new chip view is inflated on every bind, so each card always holds exactly these two
        // chips.
        Chip chip = (Chip) inflater.inflate(R.layout.chip_action, null);
        chip.setText(type);
        chipGroup.addView(chip);
        // Size chip
        String size = AndroidUtils.formatFileSize(item.size);
        Chip sizeChip = (Chip) inflater.inflate(R.layout.chip_action, null);
        sizeChip.setText(size);
        chipGroup.addView(sizeChip);
        // Photo icon
        if (item.type.equals("image")) {
            ImageLoader.Companion.load(imageView, item.uri);
        } else {
            // Clears any thumbnail left from the card's previous item.
            imageView.setImageResource(0);
        }
        // Both listeners are recreated per bind so they capture the item currently shown.
        cardView.setOnClickListener(new ClickDispatcher(this, item, 1));
        cardView.setOnLongClickListener(new SelectionLongClickListener(this, item));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(inflater.inflate(R.layout.cardview_media, parent, false));
    }
}
