/*
 * Short Runnables posted to deliver one callback with arguments captured at construction.
 */
package app.crypto;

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
                var helper = (EncryptionHelper) owner;
                var nextStep = (String) payload;
                // Each current listener gets the same step string.
                for (var it: Collections.unmodifiableSet(helper.listeners)) {
                    it.onSaltFailed(nextStep);
                }
                break;
            }
            // Every kind except 0, including negative ones, is taken as a backup list delivery, so
            // owner must then be a BackupListConsumer.
            default: {
                var consumer = (BackupListConsumer) owner;
                var list = (ArrayList) payload;
                consumer.accept(list);
                break;
            }
        }
    }
}
