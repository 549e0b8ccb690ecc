/*
 * Holds one untyped value whose meaning depends on which interface calls in. As a Gson
 * ObjectConstructor the value must be a String message. As an activity result callback it must be
 * the PrefsSecurityFragment. After an OK result with data, it empties the stored screen-lock hash,
 * sets the lock type to "0", disables the dependent preferences and zeroes the lock timer.
 */
package app.emoji;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.gson.JsonIOException;

import timber.log.Timber;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment;

import com.google.gson.internal.ObjectConstructor;

// Serves both as a factory that always fails with the held message and as the passcode reset result callback.
public final class PasscodeClearCallback implements ObjectConstructor, ActivityResultCallback {

    /**
     * The value is cast on use, so a wrong type fails there with a ClassCastException.
     */
    public final Object value;

    public PasscodeClearCallback(Object obj) {
        this.value = obj;
    }

    @Override
    public Object construct() {
        throw new JsonIOException((String) this.value);
    }

    @Override
    public void onActivityResult(Object obj) {
        PrefsSecurityFragment prefsSecurityFragment = (PrefsSecurityFragment) this.value;
        // Both an OK code and a non-null Intent are required. A cancelled or empty result leaves
        // the passcode in place.
        if (((ActivityResult) obj).getResultCode() == Activity.RESULT_OK && ((ActivityResult) obj).getData() != null) {
            prefsSecurityFragment.preferences.putString(prefsSecurityFragment.getString(R.string.prefs_encryption_screen_lock_hash), "");
            prefsSecurityFragment.screenLockPreference.setValue("0");
            prefsSecurityFragment.fingerprintPreference.setEnabled(false);
            prefsSecurityFragment.screenLockTimeoutPreference.setEnabled(false);
            prefsSecurityFragment.getComposition().getScreenLockTimer().startedAt = 0L;
            Timber.i(".initial-time-set %s", 0L);
            prefsSecurityFragment.showInfo("Cleared Passcode");
            return;
        }
        prefsSecurityFragment.showInfo("Try again.");
    }
}
