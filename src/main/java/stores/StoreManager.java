package stores;

import android.content.Context;

import java.io.File;

import timber.log.Timber;

/**
 * Sets up the app's own note store (the "App Folder" repository) inside the app's files folder.
 */
public final class StoreManager {
    public final Context context;

    public StoreManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the store's folder (path under the files folder, e.g. "//notes") when it is missing;
     * format names the kind of notes it holds and is only logged.
     */
    public final void initialize(String format, String path) {
        File folder = new File(context.getFilesDir(), path);
        if (!folder.exists() && !folder.mkdirs()) {
            Timber.w("can't create %s store at %s", format, folder.getAbsolutePath());
            return;
        }
        Timber.i("%s store ready at %s", format, folder.getAbsolutePath());
    }
}
