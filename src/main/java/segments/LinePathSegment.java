/*
 * Straight-line path step to (x, y), saved as a text line such as "L 10.0 20.0".
 */
package segments;

import java.io.StringWriter;

public final class LinePathSegment extends PathSegment {
    public float x;
    public float y;

    @Override
    public void write(StringWriter writer) {
        writer.write("L " + x + " " + y + "\n");
    }
}
