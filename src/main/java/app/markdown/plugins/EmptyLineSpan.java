/*
 * Collapses the ascent of empty lines in rendered markdown. EmptyLinePlugin registers two Document
 * span factories, one giving this line-height span and one giving a DefaultLineSpan. After
 * rendering, afterRender walks the builder and lays the combined Document spans on every newline
 * that starts the text or follows another newline.
 */
package app.markdown.plugins;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.LineHeightSpan;

import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.MarkwonVisitor;
import io.noties.markwon.SpanFactory;
import io.noties.markwon.SpannableBuilder;
import org.commonmark.node.Document;
import org.commonmark.node.Node;

/**
 * Sets the ascent of a line to zero when the line consists of a single
 * newline character.
 */
public final class EmptyLineSpan implements LineHeightSpan {
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
        var spanned = ((Spanned) text);
        var spanStart = spanned.getSpanStart(this);
        var spanText = text.subSequence(start, end);
        var original = fm.ascent;

        // Only a line made of the single newline character counts; a line with any other character
        // keeps its ascent.
        if (spanText.toString().contains("\n") && spanText.length() == 1) {
            fm.ascent = 0;
            return;
        }

        fm.ascent = original;
    }

    public static final class EmptyLinePlugin extends MarkdownExtension {
        @Override
        public void configureSpansFactory(MarkwonSpansFactory.Builder registry) {
            // The second appendFactory adds to the first rather than replacing it, so the Document
            // factory yields both spans.
            registry.appendFactory(Document.class, new LineHeightSpanFactory());
            registry.appendFactory(Document.class, new DefaultSpanFactory());
        }

        @Override
        public void afterRender(Node node, MarkwonVisitor visitor) {
            // The document factories go on every empty line of the rendered text.
            SpanFactory factory = visitor.configuration().spansFactory().get(Document.class);
            SpannableBuilder builder = visitor.builder();
            // A null factory ends the loop at once, so no spans are set.
            for (int i = 0; factory != null && i < builder.length(); i++) {
                // Example: in "a\n\nb" the newline at index 1 follows 'a' and is skipped. The
                // newline at index 2 follows a newline and gets spans over 2 to 3.
                if (builder.charAt(i) == '\n' && (i == 0 || builder.charAt(i - 1) == '\n')) {
                    SpannableBuilder.setSpans(builder, factory.getSpans(visitor.configuration(), visitor.renderProps()), i, i + 1);
                }
            }
        }
    }
}
