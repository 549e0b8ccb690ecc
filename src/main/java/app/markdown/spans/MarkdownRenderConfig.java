/*
 * Plugs this package's span factories into Markwon by mapping each CommonMark node class to the
 * factory that styles it; the heading scales, bullet gap and style model are only held here and
 * handed on to those factories.
 */
package app.markdown.spans;

import org.commonmark.node.BlockQuote;
import org.commonmark.node.ListItem;
import org.commonmark.node.Code;
import org.commonmark.node.Emphasis;
import org.commonmark.node.Heading;
import org.commonmark.node.StrongEmphasis;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import extensions.MarkdownExtension;
import io.noties.markwon.MarkwonSpansFactory;

import org.commonmark.ext.gfm.strikethrough.Strikethrough;

public final class MarkdownRenderConfig extends MarkdownExtension {

    public final float[] headingScales;
    public final int bulletGapWidth;
    public final MarkdownStyle model;

    public MarkdownRenderConfig(float[] headingScales, int bulletGapWidth, MarkdownStyle model) {
        this.headingScales = headingScales;
        this.bulletGapWidth = bulletGapWidth;
        this.model = model;
    }

    /**
     * Each setFactory call binds one node class and replaces whatever factory an earlier plugin
     * set for it; list items get bullets spaced by bulletGapWidth, and block quotes take their
     * stripe colour from the model.
     */
    @Override
    public void configureSpansFactory(MarkwonSpansFactory.Builder registry) {
        registry.setFactory(Heading.class, new HeadingSpanFactory(headingScales));
        registry.setFactory(StrongEmphasis.class, new BoldSpanFactory());
        registry.setFactory(Emphasis.class, new ItalicSpanFactory());
        registry.setFactory(Code.class, new CodeSpanFactory());
        registry.setFactory(Strikethrough.class, new StrikethroughSpanFactory());
        registry.setFactory(ListItem.class, new BulletSpanFactory(bulletGapWidth));
        registry.setFactory(BlockQuote.class, new QuoteSpanFactory(model));
    }
}
