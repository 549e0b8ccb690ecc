package org.eu.thedoc.valbenex.screens;

import static app.testing.AppStart.await;
import static app.testing.AppStart.openSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.crypto.PasswordHasher;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.settings.settings.PrefsSecurityFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    /** Hashing runs on the worker pool; the result comes back through the main looper. */
    static PasscodeActivity enter(Intent intent, String code) throws InterruptedException {
        PasscodeActivity passcode = Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
        ((EditText) passcode.findViewById(R.id.pinTextView)).setText(code);
        passcode.findViewById(R.id.btnSubmit).performClick();
        return passcode;
    }

    @Test
    public void passcodeIsSetAsArgon2CheckedClearedAndAskedForOnceTheLockTimesOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("1234".getBytes(StandardCharsets.UTF_8));
        StringBuilder sha = new StringBuilder();
        for (byte b : digest) sha.append(String.format("%02x", b));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PrefsSecurityFragment security = openSettings(settings, R.string.prefs_group_app_security_key, "prefs-security-fragment", PrefsSecurityFragment.class);

        // Turning the lock on asks for a new passcode, which comes back as its Argon2id hash with
        // a random salt: the same code set again gives another hash.
        security.screenLockPreference.callChangeListener("1");
        Intent ask = shadowOf(settings).getNextStartedActivity();
        assertNull(ask.getStringExtra("args-pass-hash"));
        PasscodeActivity first = enter(ask, "1234");
        await(first::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
        String argon = shadowOf(first).getResultIntent().getStringExtra("args-pass-hash");
        PasscodeActivity again = enter(ask, "1234");
        await(again::isFinishing);
        assertNotEquals(argon, shadowOf(again).getResultIntent().getStringExtra("args-pass-hash"));
        assertEquals(argon, PasswordHasher.hash("1234", "argon2:" + argon));
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, shadowOf(first).getResultIntent());
        ShadowLooper.idleMainLooper();
        String hashKey = context.getString(R.string.prefs_encryption_screen_lock_hash);
        assertEquals(argon, context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(hashKey, ""));
        assertEquals("1", security.screenLockPreference.getValue());
        assertTrue(security.screenLockTimeoutPreference.isEnabled());

        // A wrong code is refused: the field is cleared and nothing is returned.
        Intent verify = new Intent(context, PasscodeActivity.class).putExtra("args-pass-hash", argon);
        PasscodeActivity wrong = enter(verify, "0000");
        await(() -> wrong.passcodeEditText.getText().length() == 0);
        assertFalse(wrong.isFinishing());
        PasscodeActivity right = enter(verify, "1234");
        await(right::isFinishing);
        // A passcode stored as its SHA-256 hash (set before Argon2id) still opens.
        PasscodeActivity old = enter(new Intent(verify).putExtra("args-pass-hash", sha.toString()), "1234");
        await(old::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(old).getResultCode());
        // So does one stored as its Argon2id hash salted with its SHA-256 (set before the random salt).
        PasscodeActivity oldArgon = enter(new Intent(verify).putExtra("args-pass-hash",
                "d71d605ffb2513159526c8180d2bd757334851cf8f654da3494da00eafa6d45a"), "1234");
        await(oldArgon::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(oldArgon).getResultCode());

        // Clearing needs the code first; afterwards the hash is gone and the dependent settings
        // are off.
        security.screenLockPreference.callChangeListener("0");
        Intent clear = shadowOf(settings).getNextStartedActivity();
        assertEquals(argon, clear.getStringExtra("args-pass-hash"));
        shadowOf(settings).receiveResult(clear, Activity.RESULT_OK, new Intent().putExtra("args-pass-hash", argon));
        ShadowLooper.idleMainLooper();
        assertEquals("", context.getSharedPreferences("_settings", Context.MODE_PRIVATE).getString(hashKey, "x"));
        assertEquals("0", security.screenLockPreference.getValue());
        assertFalse(security.fingerprintPreference.isEnabled());
        assertFalse(security.screenLockTimeoutPreference.isEnabled());

        // With a lock set and its timer run out, a screen asks for the passcode when it starts.
        context.getSharedPreferences("_settings", Context.MODE_PRIVATE).edit()
                .putString(hashKey, sha.toString())
                .putString(context.getString(R.string.prefs_encryption_screen_lock_key), "1").commit();
        settings.getComponent().getScreenLockTimer().startedAt = 0L;
        SettingsActivity locked = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Intent lock = shadowOf(locked).getNextStartedActivity();
        assertEquals(PasscodeActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(sha.toString(), lock.getStringExtra("args-pass-hash"));
    }
}
