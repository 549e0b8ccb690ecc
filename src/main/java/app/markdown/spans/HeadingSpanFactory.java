package app.markdown.spans;

import core.HeadingLevels;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import render.RenderState;
import render.Resolver;

import renderprops.RenderNode;

public final class HeadingSpanFactory implements Resolver {
    public final float[] headingScales;

    public HeadingSpanFactory(float[] headingScales) {
        this.headingScales = headingScales;
    }

    @Override
    public Object createSpan(RenderState renderState, RenderNode node) {
        int level = HeadingLevels.LEVEL.get(node);
        int index = level - 1;
        // Levels are 1-based, so level 1 reads headingScales[0]. A level outside 1..length throws
        // ArrayIndexOutOfBoundsException.
        float scale = headingScales[index];

        // bold + scaled size
        return new Object[]{
                new StyleSpan(Typeface.BOLD),
                new RelativeSizeSpan(scale)
        };
    }
}
