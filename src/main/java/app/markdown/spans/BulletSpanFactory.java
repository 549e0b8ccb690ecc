package app.markdown.spans;

import android.text.style.BulletSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class BulletSpanFactory implements Resolver {
    public final int gapWidth;

    public BulletSpanFactory(int gapWidth) {
        this.gapWidth = gapWidth;
    }

    @Override
    public Object createSpan(RenderState renderState, RenderNode node) {
        // gapWidth is in pixels. buildRenderer passes 8dp rounded to whole pixels.
        return new BulletSpan(gapWidth);
    }
}
