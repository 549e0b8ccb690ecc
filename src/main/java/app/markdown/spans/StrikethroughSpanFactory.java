package app.markdown.spans;

import android.text.style.StrikethroughSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class StrikethroughSpanFactory implements Resolver {
    @Override
    public Object createSpan(RenderState renderState, RenderNode node) {
        // A new span per node. A shared instance would be moved between ranges.
        return new StrikethroughSpan();
    }
}
