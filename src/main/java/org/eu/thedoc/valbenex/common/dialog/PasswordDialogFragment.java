/*
 * Builds a password dialog from the arguments stored by newInstance, either to check an entered
 * password against a stored hash or, with the repeat flag set, to set a new one with a second
 * input field. The show listener gets the repeat input and layout plus a salt or scheme value.
 * Hash results come back through onHashed from a PasswordHasher that the fragment registers with
 * in onAttach and leaves in onDetach. onHashed either marks the field as wrong or passes password,
 * hash and request code to the callback and closes the dialog. A cancel calls the callback's
 * onPasswordCancelled.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.base.BaseDialogFragment;
import app.crypto.PasswordHasher;
import app.ui.support.TextWatcherAdapter;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import app.markdown.editor.EditorTextUtils;

public class PasswordDialogFragment extends CompositionDialogFragment<PasswordDialogFragment.PasswordDialogCallback> implements PasswordHasher.HashListener {

    public TextInputLayout passwordLayout;
    public TextInputEditText passwordInput;
    /**
     * Set from the arguments in onCreateDialog; onHashed reads it later to decide whether to check
     * against the stored hash.
     */
    public boolean isRepeatRequired;
    /**
     * Replaced with a new instance on each attach, so it is null before the first onAttach.
     */
    public PasswordHasher presenter;

    /**
     * The passwordSalt value is stored under the storage-scheme key and read back under that key;
     * requestCode is handed back unchanged in onPasswordSubmitted.
     */
    public static PasswordDialogFragment newInstance(String passwordHash, String passwordSalt, String message, boolean isRepeatRequired, String requestCode) {
        PasswordDialogFragment fragment = new PasswordDialogFragment();
        Bundle args = new Bundle();
        args.putString("args-pass-hash", passwordHash);
        args.putString("args-pass-storage-scheme", passwordSalt);
        args.putBoolean("args-repeat-edit-text", isRepeatRequired);
        args.putString("args-message", message);
        args.putString("args-request-code", requestCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        String passwordSalt    = requireArguments().getString("args-pass-storage-scheme");
        isRepeatRequired = requireArguments().getBoolean("args-repeat-edit-text");
        String message   = requireArguments().getString("args-message");

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());

        // The inflated view has no parent because setView later places it in the dialog.
        View view = getComposition().getLayoutInflater().inflate(R.layout.dialog_encryption_password, null);
        passwordLayout = view.findViewById(R.id.etPasswordLayout);
        passwordInput = view.findViewById(R.id.etPassword);
        passwordInput.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                passwordLayout.setError(null);
            }
        });

        TextInputLayout passwordRepeatLayout = view.findViewById(R.id.etPasswordRepeatLayout);
        // When hidden, the repeat views are still looked up and get a watcher, so the lines below
        // need no null checks.
        if (!isRepeatRequired) passwordRepeatLayout.setVisibility(View.GONE);
        TextInputEditText passwordRepeatInput = view.findViewById(R.id.etPasswordRepeat);
        passwordRepeatInput.addTextChangedListener(new ClearErrorWatcher(passwordRepeatLayout));

        TextView shortInfo = view.findViewById(R.id.etPasswordWarning);
        shortInfo.setText(message);
        // The message is shown only when a new password is being set.
        if (!isRepeatRequired) shortInfo.setVisibility(View.GONE);

        // The builder gives the save button no click listener.
        dialogBuilder.setPositiveButton(getString(R.string.action_save), null);
        dialogBuilder.setNegativeButton(getString(R.string.dialog_btn_cancel), new PasswordCancelListener(this));
        // The copy-salt button appears only when setting a password and the salt or scheme value
        // is not blank.
        if (isRepeatRequired && !EditorTextUtils.isBlank(passwordSalt)) {
            dialogBuilder.setNeutralButton(getString(R.string.dialog_password_action_copy_salt), null);
        }

        dialogBuilder.setView(view);
        AlertDialog dialog = dialogBuilder.create();
        BaseDialogFragment.setAdjustResize(dialog);
        // an argon2 password is hashed with the stored hash's salt (none when setting one), to compare
        dialog.setOnShowListener(new PasswordShowListener(this, passwordRepeatInput, passwordRepeatLayout,
                "argon2".equals(passwordSalt) ? "argon2:" + requireArguments().getString("args-pass-hash", "") : passwordSalt));
        return dialog;
    }

    @Override
    public final void onHashed(String password, String hash) {
        final String passwordHash = requireArguments().getString("args-pass-hash");
        // Example: when only checking, a stored hash "abc" and a computed "abd" show the error and
        // keep the dialog open. A blank stored hash, or the repeat flag, accepts any hash.
        if (!isRepeatRequired && !EditorTextUtils.isBlank(passwordHash) && !passwordHash.equals(hash)) {
            Timber.w("error .generatedHash does not match .passwordHash");
            passwordLayout.setError(getString(R.string.dialog_password_error_incorrect));
            passwordInput.requestFocus();
            return;
        }
        final String requestCode = requireArguments().getString("args-request-code");
        listener.onPasswordSubmitted(password, hash, requestCode);
        // Dismissal comes after the callback, so the listener gets the result before the dialog
        // closes.
        dismiss();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A new hasher per attach, registered here and unregistered in onDetach, so callbacks stop after
        // that.
        presenter = new PasswordHasher();
        presenter.addListener(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // presenter is non-null here because onAttach always runs before onDetach.
        presenter.removeListener(this);
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        listener.onPasswordCancelled();
    }

    public interface PasswordDialogCallback {
        void onPasswordSubmitted(String password, String hash, String requestCode);
        void onPasswordCancelled();
    }

}
