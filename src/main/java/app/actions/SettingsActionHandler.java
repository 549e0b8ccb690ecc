package app.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.biometric.BiometricManager;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment;

import timber.log.Timber;

/**
 * Result of PasscodeActivity when a new passcode is set from the security settings: stores the
 * returned Argon2id hash, turns the screen lock on and enables the settings that need a passcode.
 */
public final class SettingsActionHandler implements ActivityResultCallback<ActivityResult> {

    public final PrefsSecurityFragment fragment;

    public SettingsActionHandler(PrefsSecurityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        String hash = data != null ? data.getStringExtra("args-pass-hash") : null;
        // Needs RESULT_OK and a hash; any other result leaves the lock off.
        if (result.getResultCode() == Activity.RESULT_OK && hash != null && !hash.isEmpty()) {
            fragment.preferences.putString(fragment.getString(R.string.prefs_encryption_screen_lock_hash), hash);
            fragment.screenLockPreference.setValue("1");
            fragment.screenLockTimeoutPreference.setEnabled(true);
            fragment.fingerprintPreference.setEnabled(BiometricManager.from(fragment.requireContext())
                    .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS);
            // The passcode was just entered, so the lock timeout counts from now.
            long now = System.currentTimeMillis();
            fragment.getComposition().getScreenLockTimer().startedAt = now;
            Timber.i(".initial-time-set %s", now);
            fragment.showInfo("Passcode Set");
            return;
        }
        fragment.showInfo("Try again.");
    }
}
