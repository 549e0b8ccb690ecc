/*
 * Handles a long press on a snippet row by passing the snippet to the edit callback of the action
 * listener held in the adapter's extra field.
 */
package app.ui.snippets;

import android.view.View;

import org.eu.thedoc.valbenex.common.dialog.textsnippets.TextSnippetsAdapter;
import org.eu.thedoc.valbenex.databases.models.StringPairModel;

/**
 * Long-click listener of a snippet row; reports the snippet to the adapter's listener.
 */
public final class SnippetLongClickListener implements View.OnLongClickListener {
	public final TextSnippetsAdapter adapter;
	public final StringPairModel snippet;

	public SnippetLongClickListener(TextSnippetsAdapter adapter, StringPairModel snippet) {
		this.adapter = adapter;
		this.snippet = snippet;
	}

	@Override
	public boolean onLongClick(View view) {
		((TextSnippetsAdapter.TextSnippetActionListener) adapter.extra).onSnippetEdit(snippet);
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
