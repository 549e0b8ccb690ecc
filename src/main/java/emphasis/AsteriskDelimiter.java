/*
 * Pairs runs of '*' into emphasis or strong nodes using the shared delimiter logic.
 */
package emphasis;

public final class AsteriskDelimiter extends DelimiterProcessor {

    public AsteriskDelimiter() {
        super('*');
    }
}
