package org.eu.thedoc.valbenex.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import app.inject.AppComponents;

import app.services.BaseActivity;

import app.crypto.PasswordHasher;
import app.crypto.TaskRunnable;

import app.markdown.editor.AndroidUtils;
import app.markdown.editor.VibratorHelper;

import com.google.android.material.button.MaterialButton;

import java.security.NoSuchAlgorithmException;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;

import timber.log.Timber;

/**
 * Collects a passcode, hashes it with Argon2id and returns the hash as the result. When
 * "args-pass-hash" is supplied, the input must match it. Without it, any non-empty passcode is
 * accepted and its hash is returned.
 */
public class PasscodeActivity extends BaseActivity implements PasswordHasher.HashListener {
    public static final int DEFAULT_STATE = 0;
    public PasswordHasher viewModel;
    public AppCompatEditText passcodeEditText;

    @Override
    public final void onHashed(String password, String hashedString) {

        // An empty expected hash turns off the comparison.
        String providedHash = getIntent().getExtras() != null && getIntent().getExtras().containsKey("args-pass-hash")
                ? getIntent().getStringExtra("args-pass-hash")
                : "";
        if (!providedHash.isEmpty() && !providedHash.equals(hashedString)) {
            Timber.w("providedHash %s\ngeneratedHash %s", providedHash, hashedString);
            // On a mismatch the field is cleared and the activity stays open for another try.
            passcodeEditText.setText("");
            showError(getString(R.string.activity_passcode_error_password_not_correct));
        } else {
            // A matching (or newly set) passcode unlocks the app, so the lock timeout counts from
            // now.
            getComponent().getScreenLockTimer().startedAt = System.currentTimeMillis();
            setResult(RESULT_OK, new Intent().putExtra("args-pass-hash", hashedString));
            finish();
        }
    }

    /**
     * The app lock: asks for the passcode when a screen lock is set and the lock timeout has passed
     * since the last unlock (TimeoutTracker). Returns true when the passcode screen was started.
     */
    public static boolean lockIfTimedOut(BaseActivity activity) {
        if (activity instanceof PasscodeActivity) {
            return false;
        }
        AppPreferences settings = activity.getComponent().app.getSettingsPreferences();
        String hash = settings.getString(activity.getString(R.string.prefs_encryption_screen_lock_hash), "");
        boolean lockOn = "1".equals(settings.getString(activity.getString(R.string.prefs_encryption_screen_lock_key), "0"));
        if (hash.isEmpty() || !lockOn || !activity.getComponent().getScreenLockTimer().isTimedOut()) {
            return false;
        }
        activity.startActivity(new Intent(activity, PasscodeActivity.class).putExtra("args-pass-hash", hash));
        return true;
    }

    public final void submitPasscode() {
        // Empty input is rejected before any hashing starts.
        if (passcodeEditText.getText() != null &&
                passcodeEditText.getText().length() == 0) {
            showError(getString(R.string.dialog_pincode_pin_hint));
            return;
        }
        PasswordHasher hasher = viewModel;
        String passcode = passcodeEditText.getText().toString();
        // hash off the main thread; the result arrives in onHashed on the main thread
        hasher.executor.execute(() -> {
            try {
                // a passcode set before argon2 is stored as its SHA-256 hash, which still matches;
                // an argon2 one is hashed with the stored hash's salt, a new one with a random salt
                String sha = PasswordHasher.hash(passcode, "SHA-256");
                String stored = getIntent().getStringExtra("args-pass-hash");
                new TaskRunnable(hasher, passcode, sha.equals(stored) ? sha : PasswordHasher.hash(passcode, stored == null ? "argon2" : "argon2:" + stored), 0).run();
            } catch (NoSuchAlgorithmException e) {
                hasher.showError(e.getMessage());
            }
        });
    }

    public final void showError(String errorText) {
        Timber.w(errorText);
        showToast(errorText, "error");
        AppComponents services = getComponent().app;
        // Created once on first need and kept in AppComponents for later calls.
        if (services.vibratorHelper == null) {
            services.vibratorHelper = new VibratorHelper(services.context);
        }
        services.vibratorHelper.vibrate();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pincode);
        viewModel = new PasswordHasher();
        passcodeEditText = findViewById(R.id.pinTextView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        passcodeEditText.setOnEditorActionListener(new PasscodeEditorActionListener(this));
        MaterialButton submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(v -> submitPasscode());
    }

    @Override
    public final void onStart() {
        super.onStart();
        AndroidUtils.showKeyboard(passcodeEditText);
        // onHashed reaches this activity only between onStart and onStop.
        viewModel.addListener(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        viewModel.removeListener(this);
    }
}
