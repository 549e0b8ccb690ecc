/*
 * Single method maps a parse state and options to an int.
 */
package serial;

import parsing.ParseState;

import config.Options;

public interface Resolver {
    int resolve(final ParseState state, final Options options);
}
