package util.bytes;

import android.content.Context;

/**
 * Holds the application context that the repository folder look-ups (patch folders) run with.
 */
public final class RepoManager {
    public final Context context;

    public RepoManager(Context context) {
        this.context = context;
    }
}
