/*
 * Wraps a Writer by passing it unchanged to the c_2 superclass constructor.
 */
package writer;

import pem.c_2;

import java.io.Writer;

public final class PrettyWriter extends c_2
{
    public PrettyWriter( Writer w )
    {
        super( w );
    }
}
