/*
 * Play/stop toggle for an audio row. It keeps one selected row in the adapter, flips the item's
 * enabled flag and reports the new state to the adapter's listener.
 */
package app.callbacks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.screens.note.AudioAdapter;

public final class PlayToggleClickListener implements View.OnClickListener {

	public final AudioAdapter noteAdapter;

	public final AudioAdapter.AudioViewHolder viewHolder;

	public final ImportSourceModel mediaItem;

	public PlayToggleClickListener(AudioAdapter adapter, AudioAdapter.AudioViewHolder holder, ImportSourceModel model) {
		noteAdapter = adapter;
		viewHolder = holder;
		mediaItem = model;
	}

	@Override
	public final void onClick(View view) {
		AudioAdapter noteAdapter = this.noteAdapter;
		int selectedPosition = noteAdapter.selectedPosition;
		AudioAdapter.AudioViewHolder viewHolder = this.viewHolder;
		// -1 means no row is selected. Clicking the row that is already selected does not deselect
		// it.
		if (selectedPosition != -1 && selectedPosition != viewHolder.getPosition()) {
			noteAdapter.deselect(noteAdapter.selectedPosition);
		}
		int position = viewHolder.getPosition();
		AppCompatImageButton appCompatImageButton = viewHolder.playButton;
		noteAdapter.selectedPosition = position;
		ImportSourceModel importSourceModel = mediaItem;
		// The icon is chosen from the old state: an item that was playing gets the play icon, and
		// an item that was stopped gets the stop icon.
		if (importSourceModel.enabled) {
			appCompatImageButton.setImageDrawable(appCompatImageButton.getContext().getDrawable(R.drawable.ic_play));
		} else {
			appCompatImageButton.setImageDrawable(appCompatImageButton.getContext().getDrawable(R.drawable.ic_stop));
		}
		boolean nowEnabled = !importSourceModel.enabled;
		importSourceModel.enabled = nowEnabled;
		((AudioAdapter.AudioListener) noteAdapter.listener).onAudioStateChanged(mediaItem, nowEnabled);
		noteAdapter.swipeStateHelper.closeAll();
	}
}
