package scan;

import android.content.Context;

import app.repo.scan.RepoScanner;
import app.repo.scan.ScanTask;

import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

/**
 * The scan registries: the repository scanner and the media-scan notifier. The scan services add
 * and remove themselves as listeners of both.
 */
public final class ScanModule {
    public final RepoScanner registry;
    public final ScanTask scanTask;

    public ScanModule(Context context, AppPreferences preferences) {
        this.registry = new RepoScanner(context, preferences);
        this.scanTask = new ScanTask();
    }

    public final RepoScanner getRepoScanner() {
        return registry;
    }

    public final ScanTask getScanTask() {
        return scanTask;
    }
}
