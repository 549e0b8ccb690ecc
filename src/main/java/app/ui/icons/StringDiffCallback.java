package app.ui.icons;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Diff callback for icon names: two items match when their names are equal.
 */
public final class StringDiffCallback extends DiffUtil.ItemCallback {
	/**
	 * Both overrides use the same test. Items must be non-null Strings, or they throw.
	 */
	@Override
	public boolean areItemsTheSame(Object oldItem, Object newModel) {
		return ((String) oldItem).equals((String) newModel);
	}

	@Override
	public boolean areContentsTheSame(Object oldItem, Object newModel) {
		return ((String) oldItem).equals((String) newModel);
	}
}
