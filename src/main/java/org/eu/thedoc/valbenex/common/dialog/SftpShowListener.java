/*
 * Prepares the SFTP dialog each time it is shown. It clears leftover errors on all seven layouts,
 * then replaces the save (positive) and connect (neutral) click listeners with validating ones
 * built from the same layouts. Setting them after show replaces AlertDialog's own button handling,
 * which would otherwise dismiss the dialog even when validation fails.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

final public class SftpShowListener implements DialogInterface.OnShowListener {
    public final TextInputLayout hostLayout;
    public final TextInputLayout userLayout;
    public final TextInputLayout portLayout;
    public final TextInputLayout pathLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout passphraseLayout;
    public final TextInputLayout keyLayout;
    public final RepositoryModel profile;
    public final SFTPDialogFragment fragment;

    /**
     * Constructor order is host, port, user, password, path, key, passphrase, which differs from
     * SftpSaveClickListener's order; each call site must follow its target class.
     */
    public SftpShowListener(
            SFTPDialogFragment fragment,
            TextInputLayout hostLayout,
            TextInputLayout portLayout,
            TextInputLayout userLayout,
            TextInputLayout passwordLayout,
            TextInputLayout pathLayout,
            TextInputLayout keyLayout,
            TextInputLayout passphraseLayout,
            RepositoryModel profile
    ) {
        this.fragment = fragment;
        this.hostLayout = hostLayout;
        this.portLayout = portLayout;
        this.userLayout = userLayout;
        this.passwordLayout = passwordLayout;
        this.pathLayout = pathLayout;
        this.keyLayout = keyLayout;
        this.passphraseLayout = passphraseLayout;
        this.profile = profile;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Errors from an earlier showing are cleared, so a reopened dialog starts without stale
        // messages.
        hostLayout.setError(null);
        userLayout.setError(null);
        portLayout.setError(null);
        pathLayout.setError(null);
        passwordLayout.setError(null);
        passphraseLayout.setError(null);
        keyLayout.setError(null);


        final AlertDialog dialog = ((AlertDialog) dialogInterface);
        Button buttonSave = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The save listener receives the original DialogInterface and no passphrase layout, since
        // it never validates the passphrase.
        buttonSave.setOnClickListener(
                new SftpSaveClickListener(
                        fragment,
                        keyLayout,
                        passwordLayout,
                        profile,
                        dialogInterface,
                        hostLayout,
                        userLayout,
                        portLayout,
                        pathLayout
                )
        );

        // Unlike RepoShowListener, this code does not null-check the neutral button, so the dialog
        // must be built with one or the next call throws.
        Button buttonConnect = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        // The connect listener takes the layouts in this class's own constructor order, passphrase
        // included.
        buttonConnect.setOnClickListener(
                new SftpConnectClickListener(
                    fragment,
                    hostLayout,
                    portLayout,
                    userLayout,
                    passwordLayout,
                    pathLayout,
                    keyLayout,
                    passphraseLayout
                )
        );
    }
}
