/*
 * Passes an item when the lowercased text the filter extracts from it contains every query term.
 */
package filterlist;

import java.util.Arrays;
import java.util.function.Predicate;

/**
 * Tests whether a list item satisfies the query
 * @see ListFilter
 */
public final class QueryPredicate implements Predicate<Object> {

    public final ListFilter filter;
    public final String[] terms;

    public QueryPredicate(ListFilter filter, String[] terms) {
        this.filter = filter;
        this.terms = terms;
    }

    @Override
    public boolean test(Object t) {
        String text = (String) filter.keyExtractor.apply(t);
        text = text.toLowerCase();
        // allMatch on an empty term array is true; each term is a substring test via TermPredicate
        // kind 0.
        return Arrays.stream(terms).allMatch(new TermPredicate(text, 0));
    }
}
