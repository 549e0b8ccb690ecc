package app.tasks;

import java.io.File;

/**
 * Callbacks for file work: start, finish, error, cancel and progress, plus a notice for each file
 * created or deleted.
 */
public interface FileTaskListener {
    void onStarted();

    void onFinished();

    void onError(Exception e);

    void onCancelled();

    void onProgress();

    void onFileCreated(File file);

    void onFileDeleted(File file);
}
