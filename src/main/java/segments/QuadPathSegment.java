/*
 * Quadratic curve step with two points, saved as a text line such as "Q 1.0 2.0 3.0 4.0".
 */
package segments;

import java.io.StringWriter;

public final class QuadPathSegment extends PathSegment {
    public float x1;
    public float y1;
    public float x2;
    public float y2;

    @Override
    public void write(StringWriter writer) {
        writer.write("Q " + x1 + " " + y1 + " " + x2 + " " + y2 + "\n");
    }
}
