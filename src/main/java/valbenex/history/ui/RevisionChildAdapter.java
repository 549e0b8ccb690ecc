/*
 * Shows each revision's text content as one row of a list. Items come from SubmitListAdapter's
 * current list and are compared with the DiffUtil callback given to the constructor. Each row is
 * inflated from the revision child layout, and binding copies the item's content into the row's
 * text view.
 */
package valbenex.history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import filterlist.SubmitListAdapter;

import org.eu.thedoc.valbenex.R;

import storage.FileItem;

import java.util.List;

/**
 * Adapter for revision children that shows the content of each revision.
 */
public final class RevisionChildAdapter extends SubmitListAdapter<FileItem, RecyclerView.ViewHolder> {

  public RevisionChildAdapter(DiffUtil.ItemCallback<FileItem> callback) {
    super(callback);
  }

  /**
   * Every view type gets the same layout, because the view type argument is not used.
   */
  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    Context context = viewGroup.getContext();
    LayoutInflater inflater = LayoutInflater.from(context);
    View view;

    view = inflater.inflate(R.layout.fragment_revision_child, viewGroup, false);
    return new RevisionChildViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    RevisionChildViewHolder holder = (RevisionChildViewHolder) viewHolder;
    List<FileItem> items = getCurrentList();
    FileItem model;
    // A position outside the current list leaves the row's text unchanged, so a recycled row may
    // keep its earlier content.
    if (position < items.size()) {
      model = items.get(position);
    } else {
      model = null;
    }
    if (model != null) {
      holder.text.setText(model.getContent());
    }
  }

  /**
   * Holds the text view, found once per inflated row, so binding does not search the view tree
   * again.
   */
  public static final class RevisionChildViewHolder extends RecyclerView.ViewHolder {
    public final TextView text;

    public RevisionChildViewHolder(@NonNull View itemView) {
      super(itemView);
      CardView card = itemView.findViewById(R.id.revision_child_card_view);
      text = itemView.findViewById(R.id.revision_child_text_view);
    }
  }
}
