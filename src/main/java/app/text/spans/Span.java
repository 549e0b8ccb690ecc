/*
 * Contract for a typed span over a character range in text.
 */
package app.text.spans;

public interface Span {
    int getBeginIndex();

    int getEndIndex();

    LinkType getType();
}
