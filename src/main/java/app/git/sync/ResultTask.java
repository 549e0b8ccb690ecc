package app.git.sync;

import java.util.Collections;

/** Kind 0 tells every GitSync listener that the action named by the tag succeeded. */
public final class ResultTask implements Runnable {
    public final int kind;
    public final GitSync gitSync;
    public final String tag;

    public ResultTask(int kind, GitSync gitSync, String tag) {
        this.kind = kind;
        this.gitSync = gitSync;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (kind == 0) {
            for (GitSync.SyncCallback callback : Collections.unmodifiableSet(gitSync.listeners)) {
                callback.onSuccess(tag);
            }
        }
    }
}
