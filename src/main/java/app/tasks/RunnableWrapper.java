package app.tasks;

/** A wrapper for a runnable that simply forwards calls of run and toString to the runnable */
public final class RunnableWrapper implements Runnable {

  public final Runnable runnable;

  /**
   * A null runnable is accepted here; run and toString then throw NullPointerException.
   */
  public RunnableWrapper(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void run() {
    this.runnable.run();
  }

  @Override
  public final String toString() {
    return this.runnable.toString();
  }
}
