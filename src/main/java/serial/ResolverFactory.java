package serial;

import java.util.function.Function;

import provider.Provider;

/**
 * A factory that creates a {@link Resolver} instance.
 */
public interface ResolverFactory extends Provider, Function<AstSource, Resolver> {
    /**
     * Redeclared so callers get a Resolver without casting.
     */
    @Override
    Resolver apply(final AstSource source);
}
