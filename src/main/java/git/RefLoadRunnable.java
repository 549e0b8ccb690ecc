package git;

/**
 * Loads the branches of the task's working copy.
 */
public final class RefLoadRunnable implements Runnable {
    public final RefTask task;

    public RefLoadRunnable(RefTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.loadRefs();
    }
}
