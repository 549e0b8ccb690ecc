/*
 * Builds the app security settings from the "_settings" file. When the screen is created, it
 * enables the fingerprint and lock-timeout options only if a non-empty screen-lock hash is stored,
 * and fingerprint also needs weak biometrics to be available. It also attaches change listeners
 * and registers two activity-result launchers, whose results go to handlers that receive this
 * fragment. Clicks open an editor for the encryption salt or tell the system that the document
 * provider's roots changed. onEdited accepts a salt only if it decodes as Base64, then stores it
 * and updates the note storage key store.
 */
package org.eu.thedoc.valbenex.screens.settings.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.biometric.BiometricManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SeekBarPreference;

import app.actions.SettingsActionHandler;
import app.emoji.PasscodeClearCallback;
import app.crypto.EncryptionHelper;
import app.notes.ui.SyncMenuListener;
import timber.log.Timber;

import org.eu.thedoc.basemodule.screens.dialogs.EditorDialogFragment;
import org.eu.thedoc.valbenex.common.dialog.DialogLauncher;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionPreferenceFragment;

public class PrefsSecurityFragment extends CompositionPreferenceFragment implements EditorDialogFragment.OnEditListener {
    /**
     * Registered in onCreatePreferences, which runs during onCreate as registerForActivityResult
     * requires; results go to SettingsActionHandler and PasscodeClearCallback.
     */
    public ActivityResultLauncher<Intent> storagePickerLauncher;
    public ActivityResultLauncher<Intent> secondaryPickerLauncher;

    public AppPreferences preferences;

    public SeekBarPreference screenLockTimeoutPreference;
    public ListPreference screenLockPreference;
    public Preference fingerprintPreference;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        getPreferenceManager().setSharedPreferencesName("_settings");
        setPreferencesFromResource(R.xml.prefs_security, rootKey);

        // Must be assigned before any click or edit callback, since both read from it.
        preferences = getComposition().app.getSettingsPreferences();

        fingerprintPreference = getPreferenceManager().findPreference(getString(R.string.prefs_encryption_screen_lock_fingerprint_key));
        // Each lookup is null-checked, so the screen still works if the XML lacks that key.
        if (fingerprintPreference != null) {
            BiometricManager biometricManager = BiometricManager.from(requireContext());
            boolean biometricOn = false;
            // Fingerprint stays disabled unless biometrics are available and a non-empty screen
            // lock hash is stored.
            if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
                biometricOn = !getPreferenceManager().getSharedPreferences()
                        .getString(getString(R.string.prefs_encryption_screen_lock_hash), "")
                        .isEmpty();
            }
            fingerprintPreference.setEnabled(biometricOn);
        }

        screenLockTimeoutPreference = getPreferenceManager().findPreference(getString(R.string.prefs_encryption_screen_lock_timeout_key));
        if (screenLockTimeoutPreference != null) {
            // Changing the timeout is allowed only when a screen-lock hash is stored, the same
            // test used for fingerprint.
            screenLockTimeoutPreference.setEnabled(!getPreferenceManager().getSharedPreferences()
                    .getString(getString(R.string.prefs_encryption_screen_lock_hash), "").isEmpty());
            screenLockTimeoutPreference.setOnPreferenceChangeListener((preference, o) -> {
                // The input is in minutes. For example, 5 becomes 300000 ms and is logged as 300
                // sec.
                int timeoutMs = ((Integer) o).intValue() * 60 * 1000;
                // The assignment inside the array sets the live timer at once, and the array is
                // only there to feed the log format; an input above 35791 minutes overflows int
                // before it is stored.
                Object[] objArr = {(getComposition().getScreenLockTimer().timeoutMillis = timeoutMs) / 1000};
                Timber.d(".timeout-set %s sec", objArr);
                // Returning true also saves the minutes value in "_settings".
                return true;
            });
        }
        screenLockPreference = getPreferenceManager().findPreference(getString(R.string.prefs_encryption_screen_lock_key));
        if (screenLockPreference != null) {
            // Lock-type changes are handled by a SyncMenuListener that is given this fragment.
            screenLockPreference.setOnPreferenceChangeListener(new SyncMenuListener(this));
        }

        storagePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new SettingsActionHandler(this));

        secondaryPickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new PasscodeClearCallback(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        showSnackbar(getString(R.string.prefs_group_app_security_title));
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // The salt is shown with an empty default when none is stored; the result returns through
        // onEdited with this tag.
        if (getString(R.string.prefs_encryption_salt_string_key).equals(preference.getKey())) {
            DialogLauncher.showSimpleEditorDialog(getChildFragmentManager(),
                    "Encryption Salt",
                    preferences.getString(getString(R.string.prefs_encryption_salt_string_key), ""),
                    false, false, "req-code-encryption-salt");
            return true;
        } else if (getString(R.string.prefs_security_auto_mount_storage_key).equals(preference.getKey())) {
            Context context = requireContext();
            Timber.i("notifyRootsChanged");
            // Notifying on the provider's roots Uri tells clients of that document provider to
            // reload its roots.
            Uri uri = DocumentsContract.buildRootsUri(context.getString(R.string.document_provider));
            context.getContentResolver().notifyChange(uri, null);
        }
        // The auto-mount branch does not return, so its click also reaches the default handling.
        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onEdited(String title, String values, String tag) {
        // An empty entry is ignored, which leaves the stored salt as it was.
        if (tag.equals("req-code-encryption-salt") && !values.isEmpty()) {
            try {
                // The decoded bytes serve only as a check: invalid Base64 throws, and the catch
                // reports it before anything is stored.
                byte[] decoded = Base64.decode(values, Base64.NO_WRAP);
                preferences.putString(
                        getString(R.string.prefs_encryption_salt_string_key),
                        values
                );
                // After the new salt is saved, the key store gets the same salt and its secretKey
                // is reset to an empty string, so it matches the stored value.
                EncryptionHelper keys = getComposition().getNoteStorage().cryptoService.keyStore;
                keys.secretKey = "";
                keys.salt = values;
            } catch (Exception e) {
                showInfo(getString(R.string.prefs_encryption_salt_string_invalid_base64));
            }
        }
    }
}
