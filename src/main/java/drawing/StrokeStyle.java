package drawing;

import android.graphics.Color;

/**
 * Paint settings of one doodle stroke: colour, width and whether it erases.
 */
public final class StrokeStyle {
    public int color;
    public float strokeWidth;
    public boolean eraser;

    /**
     * A blue stroke of width 8, the small brush.
     */
    public StrokeStyle() {
        this.color = Color.BLUE;
        this.strokeWidth = 8f;
        this.eraser = false;
    }

    /**
     * Leaves every field at its zero value; the caller copies the settings in.
     */
    public StrokeStyle(int unused) {
    }
}
