/*
 * Applies the same pairing logic to runs of '_' delimiters.
 */
package emphasis;

public final class UnderscoreDelimiter extends DelimiterProcessor {

    public UnderscoreDelimiter() {
        super('_');
    }
}
