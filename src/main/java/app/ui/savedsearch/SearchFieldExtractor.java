package app.ui.savedsearch;

import j$.nio.file.FileStore;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

import org.eclipse.jgit.util.FS;
import org.eu.thedoc.valbenex.databases.models.SavedSearchModel;

/**
 * Function chosen by mode. Any mode other than 0 to 2 returns the Integer 0.
 */
public final class SearchFieldExtractor implements Function {

    public final int mode;

    public SearchFieldExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) {
        switch (mode) {
            // Mode 0 yields the name that list filtering matches against.
            case 0: {
                var search = (SavedSearchModel) o;
                return search.name;
            }
            case 1: {
                var store = (FileStore) o;
                return FS.FileStoreAttributes.c(store);
            }
            // Mode 2 ignores the key and returns a new lock on every call.
            case 2: {
                var key = (String) o;
                return new ReentrantLock();
            }
        }
        return 0;
    }
}
