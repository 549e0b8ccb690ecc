package app.markdown.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class BoldSpanFactory implements Resolver {
    @Override
    public Object createSpan(RenderState renderState, RenderNode renderNode) {
        // Returns a new span per node, since one span object can cover only one range.
        return new StyleSpan(Typeface.BOLD);
    }
}
