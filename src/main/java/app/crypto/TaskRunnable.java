/*
 * Carries a password and its hash from the hashing thread. Whatever thread run is called on, it
 * posts the delivery to the owner's main executor, so HashListener.onHashed runs there.
 */
package app.crypto;

import java.util.Collections;

/** Kind 0 hands a finished hash to the PasswordHasher's listeners on the main executor. */
public final class TaskRunnable implements Runnable {
    public final PasswordHasher owner;
    public final String password;
    public final String hash;
    public final int kind;

    public TaskRunnable(PasswordHasher owner, String password, String hash, int kind) {
        this.owner = owner;
        this.password = password;
        this.hash = hash;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 0 does nothing.
        if (kind == 0) {
            owner.mainExecutor.execute(() -> {
                for (PasswordHasher.HashListener listener : Collections.unmodifiableSet(owner.listeners)) {
                    listener.onHashed(password, hash);
                }
            });
        }
    }
}
