/*
 * Filters a list by a text query. An empty or null constraint returns a copy of the whole source.
 * Otherwise the query is split into terms, and an item passes only if its extracted text contains
 * every term. Subclasses supply publishResults to use the outcome.
 */
package filterlist;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public abstract class ListFilter<T> extends Filter {

    public final List<T> source;
    public final Function<T, String> keyExtractor;

    public ListFilter(List<T> source, Function<T, String> keyExtractor) {
        this.source = source;
        this.keyExtractor = keyExtractor;
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            // If no constraint is given, return the entire list
            results.values = new ArrayList<>(source);
            results.count = source.size();
        } else {
            // For example, "  Foo Bar " becomes the terms "foo" and "bar". A query of only spaces
            // trims to an empty string, which splits into one empty term that every text contains,
            // so all items pass.
            String string = constraint.toString().toLowerCase().trim();
            String[] terms = string.split("\\s+");
            List<T> filteredDocs = source.stream()
                    .filter(new QueryPredicate(this, terms))
                    .collect(Collectors.toList());
            results.values = filteredDocs;
            results.count = filteredDocs.size();
        }
        return results;
    }
}
