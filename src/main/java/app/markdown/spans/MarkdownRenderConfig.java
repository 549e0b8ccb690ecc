package app.markdown.spans;

import nodes.BlockQuoteNode;
import nodes.BulletItemNode;
import nodes.CodeNode;
import nodes.EmphasisNode;
import nodes.HeadingNode;
import nodes.StrongNode;

import org.eu.thedoc.markdown.models.MarkdownStyle;

import render.MarkdownExtension;
import render.SpanFactories;

import strikethrough.StrikethroughNode;

public final class MarkdownRenderConfig extends MarkdownExtension {

    public final float[] headingScales;
    public final int bulletGapWidth;
    public final MarkdownStyle model;

    public MarkdownRenderConfig(float[] headingScales, int bulletGapWidth, MarkdownStyle model) {
        this.headingScales = headingScales;
        this.bulletGapWidth = bulletGapWidth;
        this.model = model;
    }

    @Override
    public void registerFactories(SpanFactories.FactoryRegistry registry) {
        // headingScales needs one entry per heading level that can occur. buildRenderer passes
        // six, for levels 1 to 6.
        registry.register(HeadingNode.class, new HeadingSpanFactory(headingScales));
        registry.register(StrongNode.class, new BoldSpanFactory());
        registry.register(EmphasisNode.class, new ItalicSpanFactory());
        registry.register(CodeNode.class, new CodeSpanFactory());
        registry.register(StrikethroughNode.class, new StrikethroughSpanFactory());
        registry.register(BulletItemNode.class, new BulletSpanFactory(bulletGapWidth));
        // The quote color is parsed from the model each time a quote span is created, not once
        // here.
        registry.register(BlockQuoteNode.class, new QuoteSpanFactory(model));
    }
}
