/*
 * Edits SFTP connection settings, kept in an ImportedNote whose general fields carry them: host in
 * label, port in position, user in path, password in description, private key in summary, key
 * passphrase in hint and remote path in tag. onCreateDialog fills the inputs from that note and
 * shows either the password field or the key fields, depending on the public-key checkbox.
 * buildSftpConfig reads the inputs back into a new note, and onSaveInstanceState stores that note
 * so a recreated dialog starts from the user's edits. testConnection logs in with JSch and checks
 * write access on the remote path, posting any failure to the executor. onFileSelected puts the
 * content of a chosen key file into the key field.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.net.TrafficStats;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;


import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputLayout;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.util.UUID;

import app.sync.SftpCallbackTask;
import app.sync.SftpDispatchTask;

import app.markdown.editor.DocumentFiles;
import app.markdown.editor.EditorTextUtils;

import app.network.NetworkUtils;
import storage.FileItem;

import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ImportedNote;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class SFTPDialogFragment extends CompositionDialogFragment<SFTPDialogFragment.SftpDialogListener> implements FileListDialogFragment.OnFileSelectListener {
    /**
     * These fields are assigned in onCreateDialog and read later by buildSftpConfig and
     * onFileSelected, so those methods need the dialog to have been created first.
     */
    public EditText hostEditText;
    public EditText portEditText;
    public EditText userEditText;
    public EditText passwordEditText;
    public EditText privateKeyEditText;
    public EditText privateKeyPassEditText;
    public MaterialCheckBox publicKeyCheckBox;
    public EditText remotePathEditText;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View layout = getComposition().getLayoutInflater().inflate(R.layout.dialog_sftp, null);
        builder.setView(layout);
        // The notebook is not shown in the form; it is only handed on to the show listener.
        RepositoryModel notebook = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        // After recreation, the copy written by onSaveInstanceState is used instead of the
        // original argument, so unsaved edits survive something like a rotation.
        ImportedNote sftpConfig = new Gson().fromJson((savedInstanceState == null ? requireArguments() : savedInstanceState).getString("args-sftp"), ImportedNote.class);

        TextInputLayout layoutHost = layout.findViewById(R.id.text_input_layout_host);
        hostEditText = layout.findViewById(R.id.edit_text_host);
        hostEditText.setText(sftpConfig.label);
        TextInputLayout layoutPort = layout.findViewById(R.id.text_input_layout_port);
        portEditText = layout.findViewById(R.id.edit_text_port);
        portEditText.setText(String.valueOf(sftpConfig.position));
        TextInputLayout layoutUser = layout.findViewById(R.id.text_input_layout_user);
        userEditText = layout.findViewById(R.id.edit_text_user);
        userEditText.setText(sftpConfig.path);
        TextInputLayout layoutPassWord = layout.findViewById(R.id.text_input_layout_password);
        passwordEditText = layout.findViewById(R.id.edit_text_password);
        passwordEditText.setText(sftpConfig.description);
        TextInputLayout layoutPrivateKey = layout.findViewById(R.id.text_input_layout_private_key);
        privateKeyEditText = layout.findViewById(R.id.edit_text_private_key);
        privateKeyEditText.setText(sftpConfig.summary);
        layoutPrivateKey.setEndIconOnClickListener(new SelectKeyClickListener(this));
        TextInputLayout layoutPrivateKeyPass = layout.findViewById(R.id.text_input_layout_private_key_pass);
        privateKeyPassEditText = layout.findViewById(R.id.edit_text_private_key_pass);
        privateKeyPassEditText.setText(sftpConfig.hint);

        TextInputLayout layoutRemotePath = layout.findViewById(R.id.text_input_layout_remote_path);
        remotePathEditText = layout.findViewById(R.id.edit_text_remote_path);
        remotePathEditText.setText(sftpConfig.tag);

        publicKeyCheckBox = layout.findViewById(R.id.checkbox_public_key_authentication);
        // A stored private key means key authentication: an empty summary leaves the box
        // unchecked, and a non-empty one checks it.
        publicKeyCheckBox.setChecked(!sftpConfig.summary.isEmpty());
        publicKeyCheckBox.setOnCheckedChangeListener(new CheckedVisibilityListener(
                layoutPrivateKey,
                layoutPrivateKeyPass,
                layoutPassWord
        ));
        // The visibilities are set here by hand because the change listener was attached after
        // setChecked, so it did not run for the initial state.
        layoutPassWord.setVisibility(publicKeyCheckBox.isChecked() ? View.GONE : View.VISIBLE);
        layoutPrivateKey.setVisibility(publicKeyCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        layoutPrivateKeyPass.setVisibility(publicKeyCheckBox.isChecked() ? View.VISIBLE : View.GONE);

        builder.setPositiveButton("Save", null);
        builder.setNegativeButton("Cancel", new SftpPositiveClickListener(this));
        builder.setOnCancelListener(new SftpCancelListener(this));
        builder.setNeutralButton("Test", null);
        Dialog dialog = builder.create();

        // Save and Test were given null listeners above; the show listener receives every input
        // layout plus the notebook.
        dialog.setOnShowListener(new SftpShowListener(this,
                layoutHost,
                layoutPort,
                layoutUser,
                layoutPassWord,
                layoutRemotePath,
                layoutPrivateKey,
                layoutPrivateKeyPass,
                notebook));

        return dialog;
    }

    /**
     * Returns true only when a session connects and a temporary directory can be created and then
     * removed under the remote path. Being offline, an unreachable host or any exception gives
     * false, with a message posted through the executor. The JSch calls block the calling thread.
     */
    public final boolean testConnection(ImportedNote sftpConfig) {
        if (!NetworkUtils.isNetworkAvailable(requireContext())) {
            executor.execute(new OfflineOrNotifyRunnable(this, 0));
            return false;
        }
        // The reachability check gets the port first and then the host, which is the reverse of
        // the getSession order below.
        if (!NetworkUtils.isHostReachable(sftpConfig.position, sftpConfig.label)) {
            executor.execute(() -> showInfoMessage(getString(R.string.sync_error_host_unreachable)));
        } else {
            boolean success = false;
            try {
                byte[] privateKey = sftpConfig.summary.getBytes(DocumentFiles.UTF8);
                byte[] passphrase = sftpConfig.hint.getBytes(DocumentFiles.UTF8);
                // The mode is chosen from the key bytes, not the checkbox, and a passphrase counts
                // only alongside a key. For example, an empty key with hint "x" still uses
                // password authentication.
                boolean isKeyAuth = privateKey.length > 0;
                boolean isPassphrase = isKeyAuth && passphrase.length > 0;

                // Tags this thread's sockets for Android TrafficStats accounting.
                TrafficStats.setThreadStatsTag(0x6c);
                JSch jSch = new JSch();
                // getSession takes user, host, port, read here from path, label and position.
                Session session = jSch.getSession(sftpConfig.path, sftpConfig.label, sftpConfig.position);

                if (isKeyAuth) {
                    if (isPassphrase) {
                        jSch.addIdentity("sftp-key", privateKey, null, passphrase);
                    } else {
                        jSch.addIdentity("sftp-key", privateKey, null, null);
                    }
                    session.setConfig("PreferredAuthentications", "publickey");
                } else {
                    session.setPassword(sftpConfig.description);
                    session.setConfig("PreferredAuthentications", "password,keyboard-interactive");
                }
                session.setConfig("StrictHostKeyChecking", "no");
                // The connect timeout is 10,000 ms; a failure throws to the outer catch.
                session.connect(10_000);
                ChannelSftp channelSftp = null;
                try {
                    channelSftp = (ChannelSftp) session.openChannel("sftp");
                    // In JSch, a timeout of 0 on the channel connect means it waits without a
                    // limit.
                    channelSftp.connect(0);
                    // Checks write permission with a temporary directory under the remote path
                    String dirPath = EditorTextUtils.joinPath(sftpConfig.tag, UUID.randomUUID().toString() + "-1");
                    Timber.i("testing user permissions by creating dir: %s", dirPath);
                    channelSftp.mkdir(dirPath);
                    channelSftp.rmdir(dirPath);
                    success = true;
                } catch (SftpException e) {
                    Timber.e(e);
                    executor.execute(new SftpDispatchTask(2, this, e));
                } finally {
                    // The finally block disconnects the session even when openChannel fails and
                    // channelSftp is still null.
                    if (channelSftp != null) {
                        Session channelSession = channelSftp.getSession();
                        channelSftp.disconnect();
                        channelSession.disconnect();
                    }
                    session.disconnect();
                }
            } catch (Exception exception) {
                Timber.e(exception);
                executor.execute(new SftpCallbackTask(2, this, exception));
            }
            // success stays false if the mkdir/rmdir probe threw.
            return success;
        }
        return false;
    }

    /**
     * A port that fails to parse, such as "" or "22a", only logs a warning and leaves position at
     * ImportedNote's default.
     */
    public final ImportedNote buildSftpConfig() {
        ImportedNote importedNote = new ImportedNote();
        importedNote.label = hostEditText.getText().toString();
        try {
            importedNote.position = Integer.parseInt(portEditText.getText().toString());
        } catch (NumberFormatException e) {
            Timber.w(e);
        }
        importedNote.path = userEditText.getText().toString();

        // Only the chosen method's secret is kept and the other is set to "". That way, the
        // summary check in onCreateDialog and the key-length check in testConnection pick the same
        // mode.
        if (publicKeyCheckBox.isChecked()) {
            importedNote.description = "";
            importedNote.summary = privateKeyEditText.getText().toString();
            importedNote.hint = privateKeyPassEditText.getText().toString();
        } else {
            importedNote.description = passwordEditText.getText().toString();
            importedNote.summary = "";
            importedNote.hint = "";
        }

        importedNote.tag = remotePathEditText.getText().toString();
        return importedNote;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The note is rebuilt from the live inputs, so the saved state holds the current edits,
        // not the original argument.
        outState.putString("args-sftp", new Gson().toJson(buildSftpConfig()));
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onFileSelected(FileItem item, String reqCode) {
        // Other request codes are ignored; the selected file's content becomes the key text.
        if (reqCode.equals("req-code-select-key")) {
           privateKeyEditText.setText("");
           privateKeyEditText.setText(item.getContent());
        }
    }

    /**
     * Implemented by the host, which receives the notebook together with the edited configuration.
     */
    public interface SftpDialogListener {
        void onConfirm(RepositoryModel notebook, ImportedNote sftpConfig);
    }
}
