/*
 * Turns backup work updates into screen feedback. A failure shows the worker's error text or a
 * generic toast. A success shows a toast and stamps the preference summary with the current time.
 * Any finished state disables the host drawer.
 */
package app.settings.backup;

import timber.log.Timber;

import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.work.WorkInfo;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;

import app.markdown.editor.DateFormats;
import app.markdown.editor.EditorTextUtils;

/**
 * Reflects backup work progress in the settings screen: toasts, last-backup summary and the
 * progress shown while it runs.
 */
public final class BackupWorkObserver implements Observer<WorkInfo> {

    public final PrefsBackupFragment fragment;
    public final Preference preference;

    public BackupWorkObserver(PrefsBackupFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public void onChanged(WorkInfo workInfo) {
        // Null updates are ignored entirely.
        if (workInfo != null) {
            Timber.i("WorkInfo received: state: %s", workInfo.getState());
            if (workInfo.getState() == WorkInfo.State.FAILED) {
                String error = workInfo.getOutputData().getString("error");
                // When the output carries no usable error text, the generic error toast is shown
                // instead of an empty message.
                if (EditorTextUtils.isBlank(error)) {
                    fragment.showInfo(fragment.getString(R.string.toast_error));
                } else {
                    fragment.onMessage(error);
                }
            } else if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                fragment.showInfo(fragment.getString(R.string.toast_success));
                // The time stamped is when this update is observed, not when the work itself
                // completed.
                String summary = fragment.getString(R.string.prefs_backup_category_automatic_last_time_summary)
                        + " " + DateFormats.formatWithPreference(System.currentTimeMillis());
                this.preference.setSummary(summary);
                Timber.i("success");
            }

            // Any finished state hides the progress, not only success or failure.
            if (workInfo.getState().isFinished()) {
                // Cancelled work also reaches this branch, since cancelled counts as a finished
                // state.
                fragment.getComposition().getHostActivity().setDrawerEnabled(false);
            }
        }
    }
}
