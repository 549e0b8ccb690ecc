/*
 * Raw Function whose result depends on kind: 0 splits a String on commas, and every other kind
 * returns a fresh ReentrantLock on each call.
 */
package app.listeners;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

public final class LockProvider implements Function {

    public final int kind;

    public LockProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object o) {
        switch (this.kind) {
            case 0: {
                // A null argument passes the cast and then throws on split; String.split drops
                // trailing empty strings, so "a,b," yields [a, b], and spaces after commas are
                // kept.
                String arg = (String) o;
                {
                    // A note's tags column holds its tags comma-separated.
                    return arg.split(",");
                }
            }
            case 1: {
                String arg = (String) o;
                {
                    // The argument is cast but not used, and each call makes a new lock, so no
                    // lock is shared between calls.
                    return new ReentrantLock();
                }
            }
            default: {
                String arg = (String) o;
                {
                    return new ReentrantLock();
                }
            }
        }
    }
}
