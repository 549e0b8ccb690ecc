/*
 * Returns either a new lock or a regex fragment for a string, chosen by the constructor's mode.
 */
package org.eu.thedoc.valbenex.utils.tasks.sync;

import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

public final class LockOrSplitFunction implements Function<String, Object> {
  public final int mode;

  public LockOrSplitFunction(int mode) {
    this.mode = mode;
  };

  @Override
  public final Object apply(String s) {
    return switch (mode) {
      case 0 -> new ReentrantLock();
      // Any nonzero mode appends an optional literal dot pattern to s.
      default -> s + "\\.?";
    };
  }
}
