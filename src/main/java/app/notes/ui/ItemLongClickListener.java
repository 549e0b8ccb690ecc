package app.notes.ui;

import android.view.View;

/**
 * Pins are stored in the "navigation" list's own adapter, a PinnedTextAdapter.
 */
public final class ItemLongClickListener implements View.OnLongClickListener {
    public final TextListAdapter owner;
    public final String key;

    public ItemLongClickListener(TextListAdapter owner, String keyword) {
        this.owner = owner;
        this.key = keyword;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Other categories return false, which leaves the long press unconsumed.
        if (!owner.category.equals("navigation")) {
            return false;
        } else {
            PinnedTextAdapter container = (PinnedTextAdapter) owner;
            // toggle the pin of the long-pressed entry
            if (container.pinnedKeys.contains(this.key)) {
                container.pinnedKeys.remove(this.key);
            } else {
                container.pinnedKeys.add(this.key);
            }
            container.notifyDataSetChanged();
            return true;
        }
    }
}
