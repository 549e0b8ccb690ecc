package app.tasks5;

import java.io.File;
import java.util.Collections;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

/**
 * Holds both key folders and tells listeners when the keys change.
 */
public final class KeyWatcherTask extends ListenerNotifier<KeyWatcherTask.KeyListener> {

    public interface KeyListener extends ListenerNotifier.Listener {
        void onKeysChanged();
    }

    public final File privateKeys;
    public final File publicKeys;

    public KeyWatcherTask(File private_, File public_) {
        this.privateKeys = private_;
        this.publicKeys = public_;
    }

    /**
     * Notification is handed to the inherited executor, so listeners may run after this returns.
     */
    public final void notifyChanged() {
        executor.execute(() -> {
            for (KeyListener listener : Collections.unmodifiableSet(listeners)) {
                listener.onKeysChanged();
            }
        });
    }
}
