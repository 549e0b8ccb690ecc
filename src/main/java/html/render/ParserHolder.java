/*
 * Holds one ParserFactory, fixed at construction.
 */
package html.render;

import core.ParserFactory;

public final class ParserHolder {
    public final ParserFactory<?> factory;

    public ParserHolder(ParserFactory factory) {
        this.factory = factory;
    }
}
