/*
 * Click handler for a drawing row. It asks the listener to share the item, tagged "DRAWING", and
 * then closes all swiped rows, not just this one.
 */
package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;

public final class DrawingClickListener implements View.OnClickListener {

	public final DrawingAdapter noteActions;

	public final FileModel mediaItem;

	public DrawingClickListener(DrawingAdapter adapter, FileModel model) {
		noteActions = adapter;
		mediaItem = model;
	}

	@Override
	public final void onClick(View view) {
		DrawingAdapter noteActions = this.noteActions;
		noteActions.listener.onItemShare(mediaItem, "DRAWING");
		noteActions.swipeStateHelper.closeAll();
	}
}
