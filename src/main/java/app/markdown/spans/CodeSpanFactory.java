package app.markdown.spans;

import android.text.style.BackgroundColorSpan;
import android.text.style.TypefaceSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class CodeSpanFactory implements Resolver {
    @Override
    public Object createSpan(RenderState renderState, RenderNode node) {
        // Fixed gray background plus monospace font. The color does not come from the style model.
        return new Object[]{
                new BackgroundColorSpan(0xFF888888),
                new TypefaceSpan("monospace"),
        };
    }
}
