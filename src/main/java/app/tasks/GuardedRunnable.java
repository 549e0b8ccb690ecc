/*
 * Hashes a password with the named algorithm on the calling thread, then hands the password and
 * its hash to TaskRunnable kind 0 on the hasher's executor. If hashing fails, the error is shown
 * through the hasher's showError.
 */
package app.tasks;

import app.crypto.PasswordHasher;
import app.crypto.TaskRunnable;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class GuardedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * As in CallbackRunnable, kind is the last constructor argument.
     */
    public GuardedRunnable(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0, the fixed-delay tick body, is written out in FixedDelayTask.
            default:
                PasswordHasher passwordHasher = (PasswordHasher) this.target;
                String password = (String) this.payload;
                String algorithm = (String) this.extra;
                try {
                    passwordHasher.executor.execute(new TaskRunnable(passwordHasher, password, PasswordHasher.hash(password, algorithm), 0));
                    return;
                } catch (Exception e) {
                    // Any Exception from hashing or from queuing the follow-up ends here as text,
                    // and no TaskRunnable runs.
                    passwordHasher.showError(e.toString());
                    return;
                }
        }
    }
}
