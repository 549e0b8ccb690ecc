package bibtex.listeners;

import androidx.lifecycle.Observer;
import androidx.lifecycle.a0_2;

import org.eu.thedoc.bibtex.screens.BibTexAdapter;
import org.eu.thedoc.bibtex.screens.dialogs.CitationsDialogFragment;

import state.BibTexState;

public final class CitationsObserver implements Observer {
	public final CitationsDialogFragment dialog;
	public final BibTexAdapter presenter;

	public CitationsObserver(CitationsDialogFragment dialog, BibTexAdapter presenter) {
		this.dialog = dialog;
		this.presenter = presenter;
	}

	@Override
	public void onChanged(Object o) {
		BibTexState state = (BibTexState) o;
		a0_2 lifecycleOwner = dialog.lifecycleOwner;
		presenter.submit(lifecycleOwner, state);
	}
}
