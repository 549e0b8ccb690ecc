/*
 * Given a key string and a list position, clears the selected flag of the meta-key item at that
 * position and redraws that row. The key argument is only cast. Positions outside the current list
 * are ignored, and an item that is already deselected is left without a redraw.
 */
package app.toolbar;

import java.util.function.BiConsumer;

import org.eu.thedoc.valbenex.databases.models.SelectableItem;

public final class MetaKeyResetConsumer implements BiConsumer {
    public final MetaKeyAdapter adapter;

    public MetaKeyResetConsumer(MetaKeyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        String str = (String) obj;
        int position = ((Integer) obj2).intValue();
        MetaKeyAdapter metaKeyAdapter = this.adapter;
        metaKeyAdapter.getClass();
        // The bounds check stops get from throwing on a stale or negative position.
        if (position >= 0 && position < metaKeyAdapter.getItemCount()) {
            SelectableItem selectableItem = (SelectableItem) metaKeyAdapter.getCurrentList().get(position);
            if (selectableItem != null && selectableItem.selected) {
                selectableItem.selected = false;
                metaKeyAdapter.notifyItemChanged(position);
            }
        }
    }
}
