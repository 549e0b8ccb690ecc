/*
 * Declares how a Link is built from a begin index, an end index and the input text.
 */
package text.links;

public interface LinkFactory {
    Link createLink(int beginIndex, int endIndex, CharSequence input);
}
