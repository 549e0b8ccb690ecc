package britetec;

import androidx.paging.PagingConfig;

public final class DefaultBounds {

    /**
     * Page size 40, prefetch distance 20, with placeholders, first load 200 and at most 200 kept.
     */
    public final PagingConfig bounds = new PagingConfig(
            40,
            20,
            true,
            200,
            200
    );

}
