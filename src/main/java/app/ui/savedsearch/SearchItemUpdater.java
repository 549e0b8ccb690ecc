/*
 * Consumer that updates each item passed to it, with the meaning of its state chosen by mode. Mode
 * 0 numbers saved searches from a shared counter. Any other mode copies version and rank into a
 * KeyModel from a name-keyed map of existing entries.
 */
package app.ui.savedsearch;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import org.eu.thedoc.valbenex.databases.models.KeyModel;
import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

public final class SearchItemUpdater implements Consumer<Object> {

    public final int mode;

    public final Object state;

    public SearchItemUpdater(Object state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public void accept(Object o) {
        switch (mode) {
            case 0: {
                var counter = (AtomicInteger) state;
                var search = (SortableItemModel) o;
                // getAndIncrement gives 0 to the first item and 1 to the next, so a fresh counter
                // yields positions 0 to n-1 in stream order.
                search.position = counter.getAndIncrement();
                break;
            }
            default: {
                var indexMap = (Map<String, KeyModel>) state;
                var note = (KeyModel) o;
                KeyModel existing = indexMap.get(note.name);
                // Names missing from the map keep their own version and rank.
                if (existing != null) {
                    note.version = existing.version;
                    note.rank = existing.rank;
                }
                break;
            }
        }
    }
}
