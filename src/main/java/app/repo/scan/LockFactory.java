/*
 * Supplies a fresh ReentrantLock on every call and ignores the key, for use as a computeIfAbsent
 * mapping function.
 */
package app.repo.scan;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

public final class LockFactory implements Function {
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return new ReentrantLock();
    }
}
