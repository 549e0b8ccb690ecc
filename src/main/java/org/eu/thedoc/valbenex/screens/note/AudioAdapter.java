/*
 * Lists ImportSourceModel audio entries as swipeable cards, each with a play toggle, a share
 * button and a delete button. Binding always resets the entry's enabled flag to false and shows
 * the play icon, so a row looks stopped until a click listener changes it; deselect does the same
 * for one row and asks for a rebind. Clicks go through separate listener objects that receive this
 * adapter, while the list, the swipe helper and drag moves come from NoteAdapter.
 */
package org.eu.thedoc.valbenex.screens.note;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.callbacks.AudioRecordClickListener;
import app.callbacks.ClickDispatcher;
import app.callbacks.PlayToggleClickListener;

import org.eu.thedoc.basemodule.screens.widgets.SwipeRevealLayout;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;

public final class AudioAdapter extends NoteAdapter {
    public int selectedPosition;

    /**
     * Rows count as the same item when their ids match with ==, and are redrawn only when equals
     * reports a change, so the fields equals compares decide which edits refresh a row.
     */
    public static final DiffUtil.ItemCallback<ImportSourceModel> diffCallback = new DiffUtil.ItemCallback<ImportSourceModel>() {
        @Override
        public boolean areItemsTheSame(@NonNull ImportSourceModel oldAudio, @NonNull ImportSourceModel newAudio) {
            return oldAudio.getId() == newAudio.getId();
        }

        @Override
        public boolean areContentsTheSame(@NonNull ImportSourceModel oldAudio, @NonNull ImportSourceModel newAudio) {
            return oldAudio.equals(newAudio);
        }
    };

    /**
     * The comparator is passed in rather than taken from the static diffCallback, so the caller
     * chooses which one the list diffing uses.
     */
    public AudioAdapter(DiffUtil.ItemCallback diffCallback,
                        LayoutInflater inflater, Context context, NoteAdapterListener listener) {
        super(diffCallback, inflater, context, listener);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final AudioViewHolder holder = (AudioViewHolder) viewHolder;
        // Items are read from getCurrentList() by adapter position.
        final ImportSourceModel audio = (ImportSourceModel) getCurrentList().get(position);
        if (audio != null) {
            // bind the view with audio object
            final SwipeRevealLayout swipeLayout = holder.swipeLayout;
            final String uid = audio.path;
            // The swipe layout is registered under the entry's path, so path is the row key for
            // swipe state while the id decides list identity.
            swipeStateHelper.register(swipeLayout, uid);
            // This writes into the model object itself, so anything else holding the same object
            // also sees false after each bind.
            audio.enabled = false;

            holder.descriptionText.setText(audio.name);
            holder.playButton.setImageDrawable(holder.playButton.getContext().getDrawable(R.drawable.ic_play));

            // binding the listeners
            holder.cardView.setOnClickListener(new PlayToggleClickListener(this, holder, audio));
            holder.shareButton.setOnClickListener(new ClickDispatcher(this, audio, 0));
            holder.deleteButton.setOnClickListener(new AudioRecordClickListener(this, audio, position));
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(inflater.inflate(R.layout.itemview_audio_adapter, parent, false));
    }

    /**
     * Stops showing the row at the position as playing.
     */
    public final void deselect(int position) {
        // The range check turns stale or -1 positions into a no-op instead of an
        // IndexOutOfBoundsException; notifyItemChanged then rebinds the row, which also restores
        // the play icon.
        if (position >= 0 && position < getItemCount()) {
            ((ImportSourceModel) getCurrentList().get(position)).enabled = false;
            notifyItemChanged(position);
        }
    }

    @Override
    public final String getType() {
        // Passed as requestType when NoteAdapter reports a move, so the host can tell audio moves
        // from drawing moves.
        return "AUDIO";
    }

    public static final class AudioViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView cardView;
        public final TextView descriptionText;
        public final AppCompatImageButton playButton;
        public final AppCompatImageButton deleteButton;
        public final AppCompatImageButton shareButton;
        public final SwipeRevealLayout swipeLayout;

        public AudioViewHolder(final View view) {
            super(view);
            this.swipeLayout = view.findViewById(R.id.swipe_layout);
            this.descriptionText = view.findViewById(R.id.cardview_audio_desc);
            this.playButton = view.findViewById(R.id.cardview_play);
            this.cardView = view.findViewById(R.id.cardview_audio);
            this.deleteButton = view.findViewById(R.id.button_delete);
            this.shareButton = view.findViewById(R.id.button_share);
        }
    }

    /**
     * Adds to the host callbacks a notice that an entry's enabled state has changed.
     */
    public interface AudioListener extends NoteAdapterListener {
        void onAudioStateChanged(ImportSourceModel audio, boolean enabled);
    }
}
