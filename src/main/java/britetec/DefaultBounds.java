package britetec;

import v1.CacheConfig;

public final class DefaultBounds {

    /**
     * Arguments are positional, so their meaning follows CacheConfig's constructor order.
     */
    public final CacheConfig bounds = new CacheConfig(
            40,
            20,
            200,
            200
    );

}
