package app.crypto2;

import java.util.Collections;

/** Kind 0 hands a finished hash to the PasswordHasher's listeners on the main executor. */
public final class TaskRunnable implements Runnable {
    public final PasswordHasher owner;
    public final String first;
    public final String hash;
    public final int kind;

    public TaskRunnable(PasswordHasher owner, String first, String hash, int kind) {
        this.owner = owner;
        this.first = first;
        this.hash = hash;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            owner.defaultListener.execute(() -> {
                for (PasswordHasher.HashListener listener : Collections.unmodifiableSet(owner.listeners)) {
                    listener.onHashed(first, hash);
                }
            });
        }
    }
}
