/*
 * Long-click handler for a drawing row. It closes every swiped row and reports the long press as
 * not consumed; the model passed to the constructor is not kept.
 */
package app.callbacks;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.note.DrawingAdapter;

public final class DrawingLongClickListener implements View.OnLongClickListener {

	public final DrawingAdapter noteActions;

	public DrawingLongClickListener(DrawingAdapter adapter, FileModel model) {
		noteActions = adapter;
	}

	@Override
	public final boolean onLongClick(View view) {
		DrawingAdapter noteActions = this.noteActions;
		noteActions.swipeStateHelper.closeAll();
		// Throws NullPointerException when the adapter has no listener.
		noteActions.listener.getClass();
		// Returning false leaves the long press unconsumed for the view.
		return false;
	}
}
