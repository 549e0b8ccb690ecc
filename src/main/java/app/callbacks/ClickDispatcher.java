/*
 * Click listener for rows of two list adapters, with kind choosing the adapter and model types.
 * Kind 0 sends an audio item to the listener as a share request and closes its swiped row. Any
 * other kind passes a recycle-bin file model to every BinView registered on the media adapter's
 * fragment layout.
 */
package app.callbacks;

import android.view.View;

import java.util.Collections;
import java.util.Iterator;

import org.eu.thedoc.basemodule.common.BaseModel;
import org.eu.thedoc.valbenex.databases.models.ImportSourceModel;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.screens.note.AudioAdapter;
import org.eu.thedoc.valbenex.screens.recyclebin.BinPresenter;

import filterlist.SubmitListAdapter;
import app.recyclebin.MediaAdapter;

public final class ClickDispatcher implements View.OnClickListener {

	public final int kind;

	public final SubmitListAdapter owner;

	public final BaseModel model;

	public ClickDispatcher(SubmitListAdapter owner2, BaseModel baseModel, int kind) {
		this.kind = kind;
		owner = owner2;
		model = baseModel;
	}

	@Override
	public final void onClick(View view) {
		switch (this.kind) {
			case 0:
				AudioAdapter adapter = (AudioAdapter) this.owner;
				ImportSourceModel item = (ImportSourceModel) this.model;
				adapter.listener.onItemShare(item, "AUDIO");
				// The swiped row is closed by its item path after the share request goes out.
				adapter.swipeStateHelper.close(item.path);
				return;
			default:
				// The cast goes through Object because the declared SubmitListAdapter type is not
				// assignable to MediaAdapter.
				MediaAdapter adapter2 = (MediaAdapter) (Object) this.owner;
				NoteFileModel item2 = (NoteFileModel) this.model;
				// Iterates over an unmodifiable view of the layout's listener set, and each
				// listener receives the same clicked model.
				Iterator it = Collections.unmodifiableSet(adapter2.fragment.layout.listeners).iterator();
				while (it.hasNext()) {
					BinPresenter.BinView binView = (BinPresenter.BinView) it.next();
					binView.onModelClick(item2);
				}
				return;
		}
	}
}
