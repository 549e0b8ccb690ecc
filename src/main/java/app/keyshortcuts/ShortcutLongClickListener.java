/*
 * Long-click handler for a key shortcut row that checks the adapter's extra and then lets the
 * event pass through.
 */
package app.keyshortcuts;

import android.view.View;

import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsAdapter;

public final class ShortcutLongClickListener implements View.OnLongClickListener {

    public final KeyShortcutsAdapter adapter;

    public ShortcutLongClickListener(KeyShortcutsAdapter keyShortcutsAdapter, KeyModel noteKey) {
        this.adapter = keyShortcutsAdapter;
    }

    /**
     * The cast and getClass call throw if extra is null or is not an ItemClickListener.
     */
    @Override
    public final boolean onLongClick(View view) {
        ((KeyShortcutsAdapter.ItemClickListener) adapter.extra).getClass();
        // The long click is never consumed.
        return false;
    }
}
