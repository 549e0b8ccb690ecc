/*
 * Adds one Context to the Object-typed listener registry it inherits; the context is set once, in
 * the constructor.
 */
package cloud;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerRegistry;

/**
 * App-wide registry tied to one context.
 */
public final class CloudClient extends ListenerRegistry<Object> {
    public final Context context;

    public CloudClient(Context context) {
        this.context = context;
    }
}
