package app.tasks;

/**
 * Callbacks for a task's start, finish, cancellation, and failure with its exception.
 */
public interface TaskListener {
    void onStarted();

    void onFinished();

    void onError(Exception e);

    void onCancelled();
}
