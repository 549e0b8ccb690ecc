package markdown;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import dom.HtmlDocument;
import dom.Node;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import render.HtmlRenderer;
import render.HtmlWriter;
import render.NodeRenderer;
import app.sync2.NotesSortController;
import app.notes2.BatchTask;

/**
 * self is a PreviewController for render and a RepositoryFragment for onMenuItemClick.
 */
public final class RepositorySortListener
	implements
	PopupMenu.OnMenuItemClickListener,
	NodeRenderer
{
	
	public final Object self;

	public RepositorySortListener(Object c) {
		self = c;
	}

	@Override
	public void render(Node item, HtmlRenderer renderer, HtmlWriter writer) {
		PreviewController preview = (PreviewController) self;
		HtmlDocument node = (HtmlDocument) item;
		renderer.renderIf(preview.options.sortOption, node,
				new BatchTask(preview, writer, renderer,
						node,1)
		);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		RepositoryFragment f = (RepositoryFragment) self;
		// The menu item's order value is the sort order. It is stored in preferences and then
		// pushed, together with showHidden, as the new sort key.
		f.sortOrder = item.getOrder();
		f.sortPreferences.putInt(
				f.P5(R.string.prefs_repository_sort_key), f.sortOrder
		);
		f.getComposition()
				.getComponent().notesComponent
				.sortController
				.sortLiveData.k(
						new NotesSortController.SortKey(f.sortOrder, f.showHidden));
		return true;
	}
}
