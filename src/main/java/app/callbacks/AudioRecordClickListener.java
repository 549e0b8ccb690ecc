/*
 * Click handler for an audio row. It asks the adapter's listener to play the item at the stored
 * position, tagged "AUDIO", and then closes that item's swiped row.
 */
package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.screens.note.AudioAdapter;

public final class AudioRecordClickListener implements View.OnClickListener {

	public final AudioAdapter noteAdapter;

	public final ImportSourceModel mediaItem;

	public final int position;

	public AudioRecordClickListener(AudioAdapter noteAdapter2, ImportSourceModel mediaItem2, int position2) {
		noteAdapter = noteAdapter2;
		mediaItem = mediaItem2;
		position = position2;
	}

	@Override
	public final void onClick(View view) {
		AudioAdapter audioAdapter = noteAdapter;
		audioAdapter.listener.onItemPlay("AUDIO", position, mediaItem);
		// Runs after the play request and closes only the row keyed by this item's path, leaving
		// other open rows as they are.
		audioAdapter.swipeStateHelper.close(mediaItem.path);
	}
}
