package app.markdown.spans;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class ItalicSpanFactory implements Resolver {
    @Override
    public Object createSpan(RenderState renderState, RenderNode node) {
        // A fresh instance per node, so each emphasis range keeps its own span.
        return new StyleSpan(Typeface.ITALIC);
    }
}
