package app.ui.icons;

import androidx.recyclerview.widget.q_2;

/**
 * Diff callback for icon names: two items match when their names are equal.
 */
public final class StringDiffCallback extends q_2.e_2 {
	/**
	 * Both overrides use the same test. Items must be non-null Strings, or they throw.
	 */
	@Override
	public boolean a(Object oldItem, Object newModel) {
		return ((String) oldItem).equals((String) newModel);
	}

	@Override
	public boolean b(Object oldItem, Object newModel) {
		return ((String) oldItem).equals((String) newModel);
	}
}
