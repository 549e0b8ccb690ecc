/*
 * Path step that moves the pen to (x, y), saved as a text line "M x y".
 */
package segments;

import java.io.StringWriter;

public final class MovePathSegment extends PathSegment {
    public float x;
    public float y;

    @Override
    public void write(StringWriter writer) {
        writer.write("M " + x + " " + y + "\n");
    }
}
