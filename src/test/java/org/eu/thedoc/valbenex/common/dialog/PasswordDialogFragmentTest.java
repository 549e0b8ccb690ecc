package org.eu.thedoc.valbenex.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.eu.thedoc.valbenex.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.crypto2.PasswordHasher;

@RunWith(RobolectricTestRunner.class)
public class PasswordDialogFragmentTest {

    private DialogHostActivity host;
    private PasswordDialogFragment fragment;
    private AlertDialog dialog;

    private void open(String storedHash, boolean repeat) {
        host = Robolectric.buildActivity(DialogHostActivity.class).setup().get();
        fragment = PasswordDialogFragment.newInstance(storedHash, "SHA-256", "Set a password", repeat, "req-pass");
        fragment.show(host.getSupportFragmentManager(), "password-dialog");
        ShadowLooper.idleMainLooper();
        dialog = (AlertDialog) fragment.getDialog();
    }

    private void submit(String password, String repeated) {
        fragment.passwordInput.setText(password);
        ((android.widget.EditText) dialog.findViewById(R.id.etPasswordRepeat)).setText(repeated);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newPasswordMustBeLongEnoughAndRepeatedThenItsHashIsReported() throws Exception {
        open(null, true);
        submit("", "");
        assertNotNull(fragment.passwordLayout.getError());
        submit("short", "short");
        assertNotNull(fragment.passwordLayout.getError());
        submit("long enough", "long enougH");
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) dialog.findViewById(R.id.etPasswordRepeatLayout)).getError());
        assertTrue(host.results.isEmpty());

        submit("long enough", "long enough");
        host.awaitResult();
        assertEquals(PasswordHasher.hash("long enough", "SHA-256") + "|req-pass", host.results.get(0));
    }

    @Test
    public void storedHashRefusesAWrongPassword() throws Exception {
        open(PasswordHasher.hash("secret", "SHA-256"), false);
        submit("guess", "");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(host.results.isEmpty());
        assertTrue(dialog.isShowing());

        submit("secret", "");
        host.awaitResult();
        assertEquals(PasswordHasher.hash("secret", "SHA-256") + "|req-pass", host.results.get(0));
    }
}
