/*
 * Finds link spans in a character sequence by scanning it one character at a time. A colon, an at
 * sign or a lowercase 'w' selects one of three factories, which is asked to build a link starting
 * at the current index. SpanIterator finds spans lazily: hasNext scans forward and keeps any span
 * found as pending, and next hands over that span and clears it. Each factory receives the end of
 * the previous span, and scanning resumes at that end, so the spans an iterator returns do not
 * overlap and come in text order.
 */
package app.text.spans;

import colonlinks.ColonLinkFactory;
import text.links.Link;
import text.links.LinkFactory;
import textspans.SpanFactory;
import textstyle.SpanStyle;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SpanScanner {
    public final ColonLinkFactory colonHandler;
    public final SpanStyle wordHandler;
    public final SpanFactory atHandler;

    public final class SpanIterator implements Iterator<Span> {
        /**
         * End index of the last span returned, passed to each factory; 0 before the first span.
         */
        public int lastEnd = 0;
        /**
         * Span found by hasNext but not yet returned by next; while it is set, hasNext does not
         * scan again.
         */
        public Span pendingSpan = null;
        public final CharSequence text;

        /**
         * Next position to examine; it only moves forward and stops at the text length, after
         * which hasNext returns false.
         */
        public int index = 0;

        public SpanIterator(com.vladsch.flexmark.util.sequence.b_2 sequence) {
            this.text = sequence;
        }

        @Override
        public final boolean hasNext() {
            if (this.pendingSpan == null) {
                CharSequence charSequence = this.text;
                int length = charSequence.length();
                while (true) {
                    int i2 = this.index;
                    if (i2 >= length) {
                        break;
                    }
                    char charAt = charSequence.charAt(i2);
                    SpanScanner spanScanner = SpanScanner.this;
                    // Picks the factory for the trigger character, if there is one
                    LinkFactory linkFactory = charAt != ':' ? charAt != '@' ? charAt != 'w' ? null : spanScanner.wordHandler : spanScanner.atHandler : spanScanner.colonHandler;
                    if (linkFactory != null) {
                        // Example: for "a @b", 'a' and ' ' are skipped, then at index 2 the
                        // at-sign factory gets (2, 0, text); if it returns a link ending at 4,
                        // scanning resumes at 4.
                        Link createLink = linkFactory.createLink(this.index, this.lastEnd, charSequence);
                        if (createLink == null) {
                            // A trigger character that yields no link is skipped one position,
                            // like any other character.
                            this.index++;
                        } else {
                            this.pendingSpan = createLink;
                            this.lastEnd = createLink.endIndex;
                            this.index = lastEnd;
                            break;
                        }
                    } else {
                        this.index++;
                    }
                }
            }
            return this.pendingSpan != null;
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("remove");
        }

        @Override
        public final Span next() {
            // Calling hasNext first lets next work without a prior hasNext call, and it throws
            // only when the text has no more spans.
            if (hasNext()) {
                Span span = this.pendingSpan;
                this.pendingSpan = null;
                return span;
            }
            throw new NoSuchElementException();
        }
    }

    public SpanScanner(ColonLinkFactory colonLinkFactory, SpanStyle spanStyle, SpanFactory spanFactory) {
        this.colonHandler = colonLinkFactory;
        this.wordHandler = spanStyle;
        this.atHandler = spanFactory;
    }
}
