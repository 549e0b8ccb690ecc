/*
 * Shows sync settings either for the app as a whole or for one named repository, chosen by the
 * "args-repo" argument. A blank name selects the "_settings" file and the general layout; any
 * other name selects a preferences file of that name and the per-repo layout. The auto-merge
 * preference is enabled only while conflict resolution holds the auto value. That state passes
 * through a LiveData seeded in onCreatePreferences, updated by the change listener and applied to
 * the view by an observer. Changes to the auto-sync switch or interval reschedule the periodic
 * sync.
 */
package org.eu.thedoc.valbenex.screens.settings.synchronization;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.Preference;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;
import org.eu.thedoc.valbenex.utils.tasks.sync.SyncWorker;

import app.markdown.editor.EditorTextUtils;

import androidx.work.ExistingPeriodicWorkPolicy;

public class SynchronizationFragment extends CompositionPreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Preference conflictResolutionPref;
    public Preference autoMergePref;
    public String repoName;
    public boolean isDefaultRepo;
    /**
     * Stays unset when either conflict preference is missing from the loaded layout; in that case
     * the observer is never called and the auto-merge preference keeps its inflated state.
     */
    public final MutableLiveData<Boolean> autoMergeEnabled = new MutableLiveData<>();

    @Override
    public void onCreatePreferences(android.os.Bundle savedInstanceState, @Nullable String s) {
        // requireArguments throws if the fragment was created without arguments; an empty
        // "args-repo" string selects the default repository.
        repoName = requireArguments().getString("args-repo");
        isDefaultRepo = EditorTextUtils.isBlank(repoName);
        getPreferenceManager().setSharedPreferencesName(isDefaultRepo ? "_settings" : repoName);
        setPreferencesFromResource(
                isDefaultRepo ? R.xml.prefs_sync : R.xml.prefs_sync_repo,
                s);

        conflictResolutionPref = findPreference(getString(R.string.pref_sync_conflict_resolution_key));
        autoMergePref = findPreference(getString(R.string.pref_sync_conflict_resolution_auto_merge_key));
        if (conflictResolutionPref != null && autoMergePref != null) {
            // With nothing stored, the default is the auto value, so auto-merge starts enabled.
            String value = getPreferenceManager().getSharedPreferences().getString(conflictResolutionPref.getKey(), getString(R.string.pref_sync_conflict_resolution_value_auto));
            autoMergeEnabled.setValue(value.equals(getString(R.string.pref_sync_conflict_resolution_value_auto)));
        }
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Bound to the view lifecycle, the observer receives the current value once the view is
        // started, so the seed from preference creation is applied. Later setValue calls reach it
        // while the view is active.
        autoMergeEnabled.observe(getViewLifecycleOwner(), value -> {
            if (autoMergePref != null) {
                autoMergePref.setEnabled(value);
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        showSnackbar((isDefaultRepo ? getString(R.string.pref_group_sync_title)
                : getString(R.string.pref_group_sync_title) + " : " + repoName)
        );
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The framework can pass a null key when the file is cleared; such calls are ignored.
        if (key == null) {
            return;
        }
        if (key.equals(getString(R.string.pref_sync_auto_enable))) {
            // Rescheduling runs on every toggle, whether on or off, and CANCEL_AND_REENQUEUE
            // replaces any enqueued job. The call is given the app settings store, not this
            // screen's file.
            SyncWorker.schedulePeriodicSync(requireContext(), getComposition().app.getSettingsPreferences(), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE);
            if (sharedPreferences.getBoolean(key, false)) {
                Context context = requireContext();
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // The hint and the system settings screen are shown only when the switch was
                // turned on and the app is still subject to battery optimization. Failure to start
                // that screen is shown as a message instead of propagating.
                boolean isBatteryOptEnabled = !powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
                if (isBatteryOptEnabled) {
                    showInfo(getString(R.string.fragment_synchronization_ask_for_ignore_battery_optimizations));
                    try {
                        getContext().startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                    } catch (Exception e) {
                        onMessage(e.toString());
                    }
                }
            }
        } else if (key.equals(getString(R.string.pref_sync_auto_interval))) {
            // An interval change reschedules the same way, so the existing periodic job is
            // cancelled and enqueued again.
            SyncWorker.schedulePeriodicSync(requireContext(), getComposition().app.getSettingsPreferences(), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE);
        } else if (conflictResolutionPref != null && key.equals(conflictResolutionPref.getKey())) {
            // This reads the conflict setting again, from the changed file, so the auto-merge
            // state follows later changes to it.
            String value = sharedPreferences.getString(key, getString(R.string.pref_sync_conflict_resolution_value_auto));
            autoMergeEnabled.setValue(getString(R.string.pref_sync_conflict_resolution_value_auto).equals(value));
        }
    }
}
