package app.crypto2;

import restore.BackupListConsumer;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Kind 0 reports a salt failure to EncryptionHelper listeners, and any other kind hands a list to
 * a BackupListConsumer.
 */
public final class ListenerTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public ListenerTask(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                var o = (EncryptionHelper) owner;
                var e = (String) payload;
                for (var it: Collections.unmodifiableSet(o.listeners)) {
                    it.onSaltFailed(e);
                }
                break;
            }
            default: {
                var m = (BackupListConsumer) owner;
                // The list is raw, so its element type is not checked here.
                var list = (ArrayList) payload;
                m.accept(list);
                break;
            }
        }
    }
}
