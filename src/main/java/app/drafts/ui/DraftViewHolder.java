/*
 * Looks up the card's child views once, when the holder is made, so binding a draft does not
 * repeat findViewById.
 */
package app.drafts.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.valbenex.R;

/**
 * One draft card: the rendered draft text, its time and the menu button.
 */
public final class DraftViewHolder extends RecyclerView.ViewHolder {
    public final View cardView;
    public final TextView message;
    public final TextView timestamp;
    public final ImageButton menuButton;

    public DraftViewHolder(View itemView) {
        super(itemView);
        // cardView is the row root itself, not a child found by id.
        this.cardView = itemView;
        this.message = itemView.findViewById(R.id.cardview_note_draft_message);
        this.timestamp = itemView.findViewById(R.id.cardview_note_draft_timestamp);
        this.menuButton = itemView.findViewById(R.id.cardview_note_draft_menu);
    }
}
