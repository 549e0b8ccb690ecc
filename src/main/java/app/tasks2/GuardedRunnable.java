package app.tasks2;

import app.crypto2.PasswordHasher;
import app.crypto2.TaskRunnable;

/** Runs one of several small tasks; {@link #kind} selects which one. */
public final class GuardedRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public GuardedRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kind 0, the fixed-delay tick body, is written out in FixedDelayTask.
            default:
                // Hashes payload with the algorithm named in extra. The hash is computed before
                // TaskRunnable is built, so a failure shows an error and queues nothing.
                PasswordHasher passwordHasher = (PasswordHasher) this.target;
                String str = (String) this.payload;
                String str2 = (String) this.extra;
                try {
                    passwordHasher.executor.execute(new TaskRunnable(passwordHasher, str, PasswordHasher.hash(str, str2), 0));
                    return;
                } catch (Exception e) {
                    passwordHasher.showError(e.toString());
                    return;
                }
        }
    }
}
