/*
 * A list adapter that keeps a full copy of its items and filters them by text. submitItems with
 * refreshMemory true replaces that copy. getFilter searches a snapshot of the copy and resubmits
 * the matches with refreshMemory false, so each later filter still starts from the full list.
 */
package filterlist;

import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public abstract class FilterableListAdapter<T, V extends RecyclerView.ViewHolder> extends SubmitListAdapter<T, V>
        implements Filterable {

    public FilterableListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public final void submitItems(List<T> list, boolean refreshMemory) {
        if (refreshMemory) {
            items.clear();
            items.addAll(list);
        }
        super.submitList(list);
    }

    @Override
    public final Filter getFilter() {
        // The snapshot is taken when getFilter is called, so items stored afterwards are not seen
        // by that filter instance.
        ListFilter<T> filter = new ListFilter<>(new ArrayList<>(items), getTextExtractor()) {
            @SuppressWarnings("unchecked")
            @Override
            public final void publishResults(CharSequence constraint, FilterResults results) {
                // The matches are copied into a new list, so the differ sees a different reference
                // and computes an update.
                ArrayList<T> filteredItems = new ArrayList<>((List<T>) results.values);
                submitFilteredItems(filteredItems);
            }
        };
        return filter;
    }

    public abstract Function<T, String> getTextExtractor();

    /**
     * Subclasses may override this to change what is shown; the default displays the matches
     * without touching the stored items.
     */
    public void submitFilteredItems(ArrayList<T> filteredItems) {
        submitItems(filteredItems, false);
    }

    public final ArrayList<T> items = new ArrayList<>();
}
