/*
 * Raw Function whose result depends on mode. Mode 0 returns a saved search's name, which the
 * adapter uses as its filter text, and mode 2 returns a new ReentrantLock.
 */
package app.ui.savedsearch;


import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import org.eu.thedoc.valbenex.databases.models.SortableItemModel;

/**
 * Function chosen by mode. Any mode other than 0 and 2 returns the Integer 0.
 */
public final class SearchFieldExtractor implements Function {

    public final int mode;

    public SearchFieldExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            case 0: {
                var search = (SortableItemModel) o;
                return search.name;
            }
            case 2: {
                var key = (String) o;
                // Each call creates a separate lock, so two calls with the same key get different
                // locks.
                return new ReentrantLock();
            }
        }
        return 0;
    }
}
