package segments;

import java.io.StringWriter;

/**
 * One recorded step of a doodle path, written as a line of text when the path is saved.
 */
public abstract class PathSegment {
    public abstract void write(StringWriter writer);
}
