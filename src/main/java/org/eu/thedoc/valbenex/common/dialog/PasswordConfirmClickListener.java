/*
 * Validates the password dialog on confirm and, if every check passes, hands the password and tag
 * to the presenter's executor. The checks run in order: not empty, then at least 8 characters and
 * a matching repeat when a repeat is required. The first failure sets an error and the dialog
 * stays open.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.valbenex.R;
import app.tasks.GuardedRunnable;

public final class PasswordConfirmClickListener implements View.OnClickListener {
    public final PasswordDialogFragment fragment;
    public final TextInputEditText repeatInput;
    public final TextInputLayout repeatLayout;
    public final String tag;

    public PasswordConfirmClickListener(PasswordDialogFragment fragment, TextInputEditText repeatInput, TextInputLayout repeatLayout, String tag) {
        this.fragment = fragment;
        this.repeatInput = repeatInput;
        this.repeatLayout = repeatLayout;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        PasswordDialogFragment passwordDialogFragment = this.fragment;
        TextInputEditText textInputEditText = this.repeatInput;
        TextInputLayout textInputLayout = this.repeatLayout;
        if (passwordDialogFragment.passwordInput.getText().toString().isEmpty()) {
            passwordDialogFragment.passwordLayout.setError(passwordDialogFragment.getString(R.string.dialog_password_error_password_empty));
            passwordDialogFragment.passwordInput.requestFocus();
        } else if (passwordDialogFragment.isRepeatRequired && passwordDialogFragment.passwordInput.getText().toString().length() < 8) {
            passwordDialogFragment.passwordLayout.setError(String.format(passwordDialogFragment.getString(R.string.dialog_password_error_length_less_than_required), 8));
            passwordDialogFragment.passwordInput.requestFocus();
        } else if (!passwordDialogFragment.isRepeatRequired || !textInputEditText.getText().toString().isEmpty()) {
            // Without a repeat requirement, the password is accepted once it passes the empty
            // check.
            if (!passwordDialogFragment.isRepeatRequired || passwordDialogFragment.passwordInput.getText().toString().equals(textInputEditText.getText().toString())) {
                ListenerRegistry listenerRegistry = passwordDialogFragment.presenter;
                // The work goes to the registry's executor as a GuardedRunnable; the dialog is not
                // dismissed here.
                listenerRegistry.executor.execute(new GuardedRunnable(listenerRegistry, passwordDialogFragment.passwordInput.getText().toString(), this.tag, 1));
                return;
            }
            // On a mismatch the error goes on the repeat layout and focus is left unchanged.
            textInputLayout.setError(passwordDialogFragment.getString(R.string.dialog_password_error_mismatch));
        } else {
            textInputLayout.setError(passwordDialogFragment.getString(R.string.dialog_password_error_reenter));
            textInputEditText.requestFocus();
        }
    }
}
