package app.markdown.plugins;

import core.RenderState;
import core.Resolver;
import render.RenderNode;
import spans.DefaultLineSpan;

public final class DefaultSpanFactory implements Resolver {
    @Override
    public Object create(RenderState state, RenderNode node) {
        // Each call returns a new DefaultLineSpan. EmptyLinePlugin registers this next to
        // LineHeightSpanFactory.
        return new DefaultLineSpan();
    }
}
