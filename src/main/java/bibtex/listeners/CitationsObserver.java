/*
 * Feeds each PagingData emitted to the citations adapter, so the list follows whatever the
 * observed source publishes.
 */
package bibtex.listeners;

import androidx.lifecycle.Observer;
import androidx.lifecycle.Lifecycle;
import androidx.paging.PagingData;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;

public final class CitationsObserver implements Observer {
	public final CitationsDialogFragment dialog;
	public final BibTexAdapter presenter;

	public CitationsObserver(CitationsDialogFragment dialog, BibTexAdapter presenter) {
		this.dialog = dialog;
		this.presenter = presenter;
	}

	@Override
	public void onChanged(Object o) {
		PagingData state = (PagingData) o;
		Lifecycle lifecycleOwner = dialog.getLifecycle();
		// Submitting with the dialog's Lifecycle ties the paging work to the dialog's lifetime.
		presenter.submitData(lifecycleOwner, state);
	}
}
