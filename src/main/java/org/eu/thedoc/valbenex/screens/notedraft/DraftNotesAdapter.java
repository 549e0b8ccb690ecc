/*
 * Binds saved drafts into cards. Each card renders the draft text as markdown and shows its
 * timestamp, formatted by the user's date preference. Clicks on the card and on its menu button go
 * to click listeners built from this adapter and the draft, and a long click goes to a listener
 * built from the holder. A null item clears the text and every listener, so a recycled card keeps
 * nothing from its last draft.
 */
package org.eu.thedoc.valbenex.screens.notedraft;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.drafts.ui.DraftLongClickListener;
import app.drafts.ui.DraftViewHolder;

import filterlist.ModelAdapter;

import app.media.DraftItemClickListener;
import app.media.ItemActionClickListener;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteDraftModel;

import app.markdown.editor.DateFormats;

import io.noties.markwon.Markwon;

public final class DraftNotesAdapter extends ModelAdapter {

    public final Context context;
    /**
     * Renders each draft's text into its card.
     */
    public final Markwon imageLoader;

    public DraftNotesAdapter(LayoutInflater inflater,
                             Context context,
                             Markwon imageLoader,
                             OnNoteActionListener listener) {
        super(inflater, listener);
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View draftNoteView = inflater.inflate(R.layout.cardview_note_draft, parent, false);
        return new DraftViewHolder(draftNoteView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DraftViewHolder draftNotesHolder = (DraftViewHolder) holder;
        TextView messageLabel = draftNotesHolder.message;
        NoteDraftModel fileTimestampModel = (NoteDraftModel) this.getItem(position);

        // A null item clears the holder's previous text and listeners.
        if (fileTimestampModel != null) {
            final View view = draftNotesHolder.cardView;
            // The draft text is held in the path field.
            imageLoader.setMarkdown(messageLabel, fileTimestampModel.path);
            // Removes any movement method from the label after rendering, so taps on it are not
            // handled as text movement.
            messageLabel.setMovementMethod(null);
            draftNotesHolder.timestamp.setText(DateFormats.formatWithPreference(fileTimestampModel.timestamp));
            draftNotesHolder.menuButton.setOnClickListener(new DraftItemClickListener(this, fileTimestampModel, 2));
            view.setOnClickListener(new ItemActionClickListener(this, fileTimestampModel, 2));
            view.setOnLongClickListener(new DraftLongClickListener(draftNotesHolder));
        } else {
            messageLabel.setText(null);
            draftNotesHolder.timestamp.setText(null);
            draftNotesHolder.menuButton.setOnClickListener(null);
            draftNotesHolder.cardView.setOnClickListener(null);
            draftNotesHolder.cardView.setOnLongClickListener(null);
        }
    }

    /**
     * Receives an action on a draft; the type string names the action.
     */
    public interface OnNoteActionListener {
        void onNoteAction(@NonNull NoteDraftModel note, @NonNull String type);
    }

}
