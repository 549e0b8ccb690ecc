package app.notes.ui;

import android.view.View;

/**
 * Pins are always stored in noteScreen.navigationAdapter, even if owner is a different adapter.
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
        PinnedTextAdapter container = owner.noteScreen.navigationAdapter;
        // Other categories return false, which leaves the long press unconsumed.
        if (!owner.category.equals("navigation")) {
            return false;
        } else {
            // toggle the pin of the long-pressed entry
            if (container.pinnedKeys.contains(this.key)) {
                container.pinnedKeys.remove(this.key);
            } else {
                container.pinnedKeys.add(this.key);
            }
            container.f();
            return true;
        }
    }
}
