/*
 * Holds shared state as public fields: a paging configuration, an untyped LiveData that starts
 * null, and a MutableLiveData of string key/value pairs.
 */
package app.storage;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import androidx.paging.PagingConfig;

public final class ImageCache {
    /**
     * Page size 40, prefetch distance 20, placeholders enabled, initial load 200 and max size 200,
     * so at most five 40-item pages stay loaded.
     */
    public final PagingConfig imageCache = new PagingConfig(40, 20, true, 200, 200);
    public LiveData imageCategories;
    public final MutableLiveData<IntIntPair> imageSpans = new MutableLiveData<>();

    /**
     * Holds two String fields, key and value, which are both fixed at construction.
     */
    public static final class IntIntPair {
        public final String key;
        public final String value;

        public IntIntPair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
