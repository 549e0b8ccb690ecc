package app.storage2;

import androidx.lifecycle.h0_2;
import androidx.lifecycle.i0_2;

import androidx.paging.PagingConfig;

public final class ImageCache {
    public final PagingConfig imageCache = new PagingConfig(40, 20, 200, 200);
    public h0_2 imageCategories;
    public final i0_2<IntIntPair> imageSpans = new i0_2<>();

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
