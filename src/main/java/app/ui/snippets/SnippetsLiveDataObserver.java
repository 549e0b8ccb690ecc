package app.ui.snippets;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsAdapter;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;

/**
 * Observer that hands every emitted snippet page to the snippets adapter.
 */
public final class SnippetsLiveDataObserver implements Observer<Object> {
	public final TextSnippetsDialogFragment fragment;
	public final TextSnippetsAdapter adapter;

	public SnippetsLiveDataObserver(TextSnippetsDialogFragment fragment, TextSnippetsAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void onChanged(Object o) {
		// Each emission must be a PagingData, or the cast throws. The lifecycle is read from the
		// fragment at every emission rather than kept.
		PagingData pageSnapshot = (PagingData) o;
		Lifecycle viewLifecycleOwner = fragment.getLifecycle();
		adapter.submitData(viewLifecycleOwner, pageSnapshot);
	}
}
