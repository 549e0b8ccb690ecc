package app.markdown.plugins;

import core.RenderState;
import core.Resolver;
import render.RenderNode;

public final class LineHeightSpanFactory implements Resolver {
    @Override
    public Object create(RenderState state, RenderNode node) {
        // Each call returns a new EmptyLineSpan, so no instance is shared between nodes.
        return new EmptyLineSpan();
    }
}
