package pem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A generic PEM object
 */
public final class PemObject
{
    /**
     * Constant holding the empty header list used for PEM objects with no headers.
     */
    public static final List EMPTY_HEADERS = Collections.unmodifiableList(new ArrayList());

    /**
     * The type of the PEM object (i.e., the PEM encoding boundary type).
     */
    public final String type;
    /**
     * Objects built by the shown constructor always hold the shared empty, unmodifiable header
     * list.
     */
    public final List headers;
    /**
     * Stored as given, so later changes to the caller's array show up in the written output.
     */
    public final byte[] content;

    /**
     * Generic constructor for object without headers.
     *
     * @param type    pem object type.
     * @param content the binary content of the object.
     */
    public PemObject(String type, byte[] content)
    {
        this.type = type;
        // Wrapping keeps the list read-only; it is always empty here.
        this.headers = Collections.unmodifiableList(PemObject.EMPTY_HEADERS);
        this.content = content;
    }
}
