package app.settings.backup;

import androidx.preference.Preference;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import org.eu.thedoc.valbenex.screens.settings.backup.PrefsBackupFragment;
import org.eu.thedoc.valbenex.utils.tasks.backup.BackupWorker;

/**
 * A tap on the last-backup-time entry runs the automatic backup once, now. The progress shows
 * until BackupWorkObserver sees the work finish and puts the new time in this entry's summary.
 */
public final class BackupTimeClickListener implements Preference.OnPreferenceClickListener {

    public final PrefsBackupFragment fragment;
    public final Preference preference;

    public BackupTimeClickListener(PrefsBackupFragment fragment, Preference preference) {
        this.fragment = fragment;
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        fragment.getComposition().getHostActivity().setDrawerEnabled(true);
        OneTimeWorkRequest request = OneTimeWorkRequest.from(BackupWorker.class);
        WorkManager workManager = WorkManager.getInstance(fragment.requireContext());
        workManager.enqueue(request);
        workManager.getWorkInfoByIdLiveData(request.getId())
                .observe(fragment.getViewLifecycleOwner(), new BackupWorkObserver(fragment, preference));
        return true;
    }
}
