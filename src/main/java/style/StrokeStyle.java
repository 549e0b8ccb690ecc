/*
 * Holds immutable stroke settings: a line width and a miter limit that defaults to 10 when only
 * the width is given.
 */
package style;

public final class StrokeStyle {

    public final float miterLimit, width;

    public StrokeStyle(float lineWidth) {
        this(lineWidth, 10);
    }

    @Override
    public final String toString() {
        return "BasicStroke{" + "width=" + width + ", miterLimit=" + miterLimit + '}';
    }

    public StrokeStyle(float lineWidth, float miterLimit) {
        this.width = lineWidth;
        this.miterLimit = miterLimit;
    }
}
