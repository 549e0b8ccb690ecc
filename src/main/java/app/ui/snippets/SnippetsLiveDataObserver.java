package app.ui.snippets;

import androidx.lifecycle.a0_2;
import androidx.lifecycle.j0_2;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsAdapter;
import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsDialogFragment;

import v1.PageSnapshot;

/**
 * Observer that hands every emitted snippet page to the snippets adapter.
 */
public final class SnippetsLiveDataObserver implements j0_2 {
	public final TextSnippetsDialogFragment fragment;
	public final TextSnippetsAdapter adapter;

	public SnippetsLiveDataObserver(TextSnippetsDialogFragment fragment, TextSnippetsAdapter adapter) {
		this.fragment = fragment;
		this.adapter = adapter;
	}

	@Override
	public void b(Object o) {
		// Each emission must be a PageSnapshot, or the cast throws. The lifecycle owner is read
		// from the fragment at every emission rather than kept.
		PageSnapshot pageSnapshot = (PageSnapshot) o;
		a0_2 viewLifecycleOwner = fragment.T2;
		adapter.q(viewLifecycleOwner, pageSnapshot);
	}
}
