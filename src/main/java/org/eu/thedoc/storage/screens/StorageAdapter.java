/*
 * Renders StorageModel rows as cards. Each card shows an icon chosen by type, the title, a
 * formatted size and the item's share of a total size. Taps and long presses go to the
 * ItemActionListener given as the adapter's callback, which on this screen is StorageScreen.
 */
package org.eu.thedoc.storage.screens;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.DensityUtils;
import app.drawables.TextIconDrawable;
import iconfont.FontTag;
import app.storage.StorageModel;
import filterlist.ModelAdapter;
import storage.listeners.LongClickListener;

public final class StorageAdapter extends ModelAdapter<StorageModel, RecyclerView.ViewHolder, Object> {

  public interface ItemActionListener {
    /**
     * Called when the user selects an item.
     *
     * @param storageModel The selected item.
     */
    void onItemClick(StorageModel storageModel);

    /**
     * @param storageModel The selected item.
     * @return True if handled.
     */
    boolean onItemLongClick(StorageModel storageModel);
  }

  public StorageAdapter(LayoutInflater inflater, Object callback) {
    super(inflater, callback);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every row uses the same card layout, whatever the view type.
    final View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_storage_adapter, parent, false);
    return new StorageViewHolder(root);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    final StorageViewHolder storageHolder = (StorageViewHolder) holder;
    final StorageModel entry = getItem(position);
    // The callback object is read back through extra and must implement ItemActionListener, or
    // binding fails with a cast error.
    final ItemActionListener actionClickListener = (ItemActionListener) extra;
    final TextView title = storageHolder.titleView;
    final CardView card = storageHolder.card;
    // A null item binds nothing, so a recycled holder keeps what it showed before.
    if (entry != null) {
      final int iconSize = DensityUtils.dpToPx(card.getContext(), 24);
      // Only the type string file gets the files icon. Every other type, folders included, gets
      // the folder icon.
      final Drawable compoundDrawable = new TextIconDrawable(card.getContext(),
        new FontTag(entry.getType().equals("file") ? "miro files" : "miro folder"));
      compoundDrawable.setBounds(0, 0, iconSize, iconSize);
      title.setText("" + entry.getTitle());
      title.setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawable, null, null, null);

      storageHolder.sizeView.setText(AndroidUtils.formatFileSize(entry.getSize()));
      // Percent of the total, computed in long arithmetic: a size of 250 out of 1000 gives 25000 /
      // 1000 = 25. A zero total shows 0 instead of dividing by zero.
      storageHolder.progressBar.setProgress(entry.totalSize == 0 ? 0 : (int) (entry.getSize() * 100L / entry.totalSize));


      card.setOnClickListener(v -> actionClickListener.onItemClick(entry));
      card.setOnLongClickListener(new LongClickListener(actionClickListener, entry));
    }
  }
}
