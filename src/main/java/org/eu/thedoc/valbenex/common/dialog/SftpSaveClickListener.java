/*
 * Validates the SFTP form, then hands a check to a background executor. Host, user, port and
 * remote path are required, then either the private key in public-key mode or the password. At the
 * first empty field its layout shows an error, focus moves there and the click ends, leaving the
 * dialog open. Only when every check passes does it show "Checking..." and queue a
 * DeferredActionRunnable of kind 0.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import io.ValidationUtils;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

final public class SftpSaveClickListener implements View.OnClickListener {
    public final SFTPDialogFragment fragment;
    public final TextInputLayout hostLayout;
    public final TextInputLayout userLayout;
    public final RepositoryModel profile;
    public final DialogInterface dialog;
    public final TextInputLayout portLayout;
    public final TextInputLayout pathLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout keyLayout;

    /**
     * Parameter order differs from field order: the key and password layouts come second and
     * third, before profile and dialog, and callers must follow it.
     */
    public SftpSaveClickListener(
            SFTPDialogFragment fragment,
            TextInputLayout keyLayout,
            TextInputLayout passwordLayout,
            RepositoryModel profile,
            DialogInterface dialog,
            TextInputLayout hostLayout,
            TextInputLayout userLayout,
            TextInputLayout portLayout,
            TextInputLayout pathLayout
    ) {
        this.fragment = fragment;
        this.keyLayout = keyLayout;
        this.passwordLayout = passwordLayout;
        this.profile = profile;
        this.dialog = dialog;
        this.hostLayout = hostLayout;
        this.userLayout = userLayout;
        this.portLayout = portLayout;
        this.pathLayout = pathLayout;
    }

    @Override
    public void onClick(View v) {
        // The combined test runs first. The chain below then reports only the first empty field in
        // the order host, user, port, path, so empty user and port report just user.
        if (
                ValidationUtils.isEmpty(fragment.hostEditText) ||
                        ValidationUtils.isEmpty(fragment.userEditText) ||
                        ValidationUtils.isEmpty(fragment.portEditText) ||
                        ValidationUtils.isEmpty(fragment.remotePathEditText)) {
            if (ValidationUtils.isEmpty(fragment.hostEditText)) {
                hostLayout.setError("Enter Host / IP");
                fragment.hostEditText.requestFocus();
            }
            else if (ValidationUtils.isEmpty(fragment.userEditText)) {
                userLayout.setError("Enter user");
                fragment.userEditText.requestFocus();
            }
            else if (ValidationUtils.isEmpty(fragment.portEditText)) {
                portLayout.setError("Enter port");
                fragment.portEditText.requestFocus();
            }
            else if (ValidationUtils.isEmpty(fragment.remotePathEditText)) {
                pathLayout.setError("Enter path");
                fragment.remotePathEditText.requestFocus();
            }
            return;
        }
        // The credential check depends on the checkbox: checked needs a private key and unchecked
        // needs a password. The passphrase is not required here.
        if (fragment.publicKeyCheckBox.isChecked()) {
            if (ValidationUtils.isEmpty(fragment.privateKeyEditText)) {
                keyLayout.setError("Enter Key");
                fragment.privateKeyEditText.requestFocus();
                return;
            }
        }
        else if (ValidationUtils.isEmpty(fragment.passwordEditText)) {
            passwordLayout.setError("Enter Password");
            fragment.passwordEditText.requestFocus();
            return;
        }
        // The message is shown before the runnable is queued, and the profile and the original
        // dialog are passed along with it.
        fragment.showInfoMessage("Checking...");
        fragment.executor.execute(new DeferredActionRunnable(
                fragment,
                profile,
                dialog,
                0
        ));
    }
}
