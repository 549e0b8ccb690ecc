/*
 * A ListFilter over strings, taking a raw-typed source and key extractor.
 */
package filterlist;

import java.util.List;
import java.util.function.Function;

public abstract class StringListFilter extends ListFilter<String> {

    public StringListFilter(List source, Function keyExtractor) {
        super(source, keyExtractor);
    }
}
