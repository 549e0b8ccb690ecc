/*
 * Registry of KeyListeners whose callback carries a key name and whether it exists, fired by
 * ListenerNotifier after a lookup.
 */
package app.sync;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.basemodule.common.ListenerRegistry;

public final class KeyEventSource extends ListenerRegistry<KeyEventSource.KeyListener> {

    public KeyEventSource() {
        super();
    }

    public interface KeyListener extends BaseObservable.Listener {
        void onKeyChanged(String keyName, boolean exists);
    }
}
