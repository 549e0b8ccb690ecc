/*
 * Models a typed link as a span of a text, holding its LinkType and begin and end indices for Span
 * callers to read.
 */
package text.links;

import app.text.spans.Span;

import app.text.spans.LinkType;


public final class Link implements Span {
    public final int beginIndex;
    public final int endIndex;
    public final LinkType type;

    /**
     * Stores the indices exactly as given, with no check on their order or range.
     */
    public Link(LinkType type, int beginIndex, int endIndex) {
        this.type = type;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
    }

    @Override
    public final int getBeginIndex() {
        return this.beginIndex;
    }

    @Override
    public final int getEndIndex() {
        return this.endIndex;
    }

    @Override
    public final LinkType getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Link{type=");
        sb.append(this.type);
        sb.append(", beginIndex=");
        sb.append(this.beginIndex);
        sb.append(", endIndex=");
        sb.append(this.endIndex);
        sb.append("}");
        return sb.toString();
    }
}
