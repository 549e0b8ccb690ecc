/*
 * Validates the SFTP form when connect is pressed and, if the form is complete, tests the
 * connection on the fragment's executor. All field errors are cleared first. Host, user, port and
 * remote path must all be filled before authentication is checked: a private key when the
 * public-key box is ticked, a password otherwise. Only a successful test posts a message back,
 * through the fragment's logger executor.
 */
package org.eu.thedoc.valbenex.common.dialog;

import org.eu.thedoc.valbenex.R;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import io.ValidationUtils;


public final class SftpConnectClickListener implements View.OnClickListener {
    public final SFTPDialogFragment fragment;
    public final TextInputLayout hostLayout;
    public final TextInputLayout portLayout;
    public final TextInputLayout userLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout pathLayout;
    public final TextInputLayout keyLayout;
    public final TextInputLayout passphraseLayout;

    public SftpConnectClickListener(
            SFTPDialogFragment fragment,
            TextInputLayout hostLayout,
            TextInputLayout portLayout,
            TextInputLayout userLayout,
            TextInputLayout passwordLayout,
            TextInputLayout pathLayout,
            TextInputLayout keyLayout,
            TextInputLayout passphraseLayout
    ) {
        this.fragment = fragment;
        this.hostLayout = hostLayout;
        this.portLayout = portLayout;
        this.userLayout = userLayout;
        this.passwordLayout = passwordLayout;
        this.pathLayout = pathLayout;
        this.keyLayout = keyLayout;
        this.passphraseLayout = passphraseLayout;
    }

    @Override
    public void onClick(View view) {
        // This clears errors left by an earlier click, so only the field failing now is marked.
        hostLayout.setError(null);
        portLayout.setError(null);
        userLayout.setError(null);
        passwordLayout.setError(null);
        pathLayout.setError(null);
        keyLayout.setError(null);
        passphraseLayout.setError(null);

        // If any core field is empty, control skips to the ordered checks at the end of onClick.
        boolean hasEmptyCore = ValidationUtils.isEmpty(fragment.hostEditText)
                || ValidationUtils.isEmpty(fragment.userEditText)
                || ValidationUtils.isEmpty(fragment.portEditText)
                || ValidationUtils.isEmpty(fragment.remotePathEditText);

        if (!hasEmptyCore) {
            boolean usingKey = fragment.publicKeyCheckBox.isChecked();

            // The checkbox decides which credential is required; the other field is not examined.
            if (usingKey && ValidationUtils.isEmpty(fragment.privateKeyEditText)) {
                keyLayout.setError("Enter Key");
                fragment.privateKeyEditText.requestFocus();
                return;
            }

            if (!usingKey && ValidationUtils.isEmpty(fragment.passwordEditText)) {
                passwordLayout.setError("Enter Password");
                fragment.passwordEditText.requestFocus();
                return;
            }

            // This message appears at once; the test itself runs later on the executor.
            fragment.showInfoMessage("Checking...");
            fragment.executor.execute(() -> {
                // The test runs off the main thread; a failure reports itself from testConnection.
                if (fragment.testConnection(fragment.buildSftpConfig())) {
                    // The success toast is posted through logger rather than shown from inside the
                    // executor task.
                    fragment.logger.execute(() -> fragment.showInfoMessage(fragment.getString(R.string.toast_success)));
                }
            });
            return;
        }

        // Errors are reported in the order host, user, port, path. With both host and port empty,
        // only host is marked and focused.
        if (ValidationUtils.isEmpty(fragment.hostEditText)) {
            hostLayout.setError("Enter Host / IP");
            fragment.hostEditText.requestFocus();
        } else if (ValidationUtils.isEmpty(fragment.userEditText)) {
            userLayout.setError("Enter user");
            fragment.userEditText.requestFocus();
        } else if (ValidationUtils.isEmpty(fragment.portEditText)) {
            portLayout.setError("Enter port");
            fragment.portEditText.requestFocus();
        } else if (ValidationUtils.isEmpty(fragment.remotePathEditText)) {
            pathLayout.setError("Enter path");
            fragment.remotePathEditText.requestFocus();
        }
    }
}
