package markdown;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.repository.RepositoryFragment;
import app.sync.NotesSortController;

/**
 * The repository screen's sort popup listener; self is the RepositoryFragment. (The shrinker
 * merged it with an HTML-to-markdown node renderer, which runs in flexmark.)
 */
public final class RepositorySortListener
	implements
	PopupMenu.OnMenuItemClickListener
{
	
	public final Object self;

	public RepositorySortListener(Object fragment) {
		self = fragment;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		RepositoryFragment fragment = (RepositoryFragment) self;
		// The menu item's order value is the sort order. It is stored in preferences and then
		// pushed, together with showHidden, as the new sort key.
		fragment.sortOrder = item.getOrder();
		fragment.sortPreferences.putInt(
				fragment.getString(R.string.prefs_repository_sort_key), fragment.sortOrder
		);
		fragment.getComposition()
				.getUseCases().repositories
				.sortController
				.sortLiveData.setValue(
						new NotesSortController.SortKey(fragment.sortOrder, fragment.showHidden));
		return true;
	}
}
