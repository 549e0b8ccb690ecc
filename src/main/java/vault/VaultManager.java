/*
 * Listener registry that also keeps the context and the settings store it was created with, both
 * fixed at construction.
 */
package vault;

import android.content.Context;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

/**
 * App-wide registry tied to the settings store.
 */
public final class VaultManager extends ListenerRegistry<Object> {
    public final Context context;
    public final AppPreferences preferences;

    public VaultManager(Context context, AppPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }
}
