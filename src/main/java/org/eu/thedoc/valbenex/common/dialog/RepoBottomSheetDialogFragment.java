/*
 * Shows a bottom sheet of actions for a single repository, rebuilt from a JSON argument, and
 * passes the user's choices to the host through the RepoActions listener. onCreateDialog decodes
 * the repo, opens preferences for its title and fills the rows with the current hidden state,
 * encryption method and sync target. setEncryption and setSyncMechanism then open child dialogs,
 * bind an OpenPGP service or start the Dropbox PKCE flow, and the callbacks in this class write
 * preferences, update the repo and call saveRepo or a more specific listener method. The repo,
 * prefs, syncTextView and explorerLauncher fields are read by those callbacks, so they rely on
 * onCreateDialog having run first. Dropbox auth completes across a pause: awaitingDropboxAuth and
 * initialResume let onResume collect the credential and then launch the folder explorer.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import app.notes.ui.ButtonClickListener;
import app.notes.ui.RepoSyncListener;
import app.callbacks.BottomBarClickListener;
import app.crypto.PasswordCipher;
import app.crypto.PgpCipher;
import app.tasks.KeyWatcherTask;
import app.toolbar.DialogClickListener;
import app.toolbar.DialogOpenClickListener;
import storage.FileItem;
import app.markdown.editor.AndroidUtils;
import app.markdown.editor.EditorTextUtils;

import org.eu.thedoc.basemodule.screens.dialogs.FileListDialogFragment;
import org.eu.thedoc.basemodule.tasks.files.ScanFilesTask;
import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.preferences.AppPreferences;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.databases.models.ImportedNote;
import org.eu.thedoc.valbenex.databases.models.ImageFilter;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import org.openintents.openpgp.OpenPgpError;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.oauth.DbxCredential;
import dropbox.DropboxSession;
import org.openintents.openpgp.IOpenPgpService2;
import org.openintents.openpgp.util.OpenPgpApi;
import org.openintents.openpgp.util.OpenPgpServiceConnection;
import app.crypto.OpenPgpManager;

/**
 * Acts as the callback target for the child dialogs it opens (repo editor, WebDAV, SFTP, password,
 * file list) and for confirmations, so their results arrive here through interface methods rather
 * than return values.
 */
public class RepoBottomSheetDialogFragment extends CompositionDialogFragment<RepoBottomSheetDialogFragment.RepoActions>
        implements RepoDialogFragment.RepoActionCallback,
        WebdavDialogFragment.WebdavCallback,
        ConfirmationDialogFragment.ConfirmationListener,
        PasswordDialogFragment.PasswordDialogCallback,
        SFTPDialogFragment.SftpDialogListener,
        FileListDialogFragment.OnFileSelectListener
{
    /**
     * Host-side operations; this fragment only changes its in-memory model and the preferences,
     * and hands the model over through these calls.
     */
    public interface RepoActions {
        void setRepoDrawable(RepositoryModel repo, Uri drawableUri);

        void onRepoVisibilityChanged(RepositoryModel repo);

        void resetRepo(RepositoryModel repo);

        void toggleRepoHidden(RepositoryModel repo);

        void useLocalSync(RepositoryModel repo);

        void clearSyncSettings(RepositoryModel repo);

        void saveRepo(RepositoryModel repo);

        void onGpgKeyChanged(RepositoryModel repo);

        void clearEncryption(RepositoryModel repo);

        void onGitSettings(RepositoryModel repo);

        void onSyncSettings(RepositoryModel repo);
    }

    /**
     * Kept as a field because callbacks that arrive after creation (WebDAV, SFTP, local sync,
     * Dropbox resume) rewrite this label.
     */
    public AppCompatTextView syncTextView;
    /**
     * Set in onCreateDialog; openDropboxFolderPicker launches the explorer through it, and the
     * explorer's result goes to RepoSyncListener with code 5.
     */
    public ActivityResultLauncher<Intent> explorerLauncher;

    @Override
    public final void onConfirmed(int requestCode)
    {
        // Only request code 2 is handled; any other confirmation code is ignored and the sheet
        // stays open.
        if (requestCode == 2) {
            listener.resetRepo(repo);
            dismiss();
        }
    }

    /**
     * Decoded from the args-repo-model argument each time the dialog is created, so edits made
     * here stay on this object until a listener call hands it to the host.
     */
    public RepositoryModel repo;

    /**
     * Opened with the repo title; every sync and encryption setting in this class is read and
     * written through it.
     */
    public AppPreferences prefs;
    /**
     * Connection to the OpenPGP provider; it is unbound and replaced on each GPG_KEYCHAIN choice
     * and released in onDestroy.
     */
    public OpenPgpServiceConnection openPgpHelper;

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
    {
        this.repo = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);
        this.prefs = new AppPreferences(requireContext(), repo.getTitle());
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());

        // Inflated with the composition's inflater and no parent; the sheet is then forced to
        // STATE_EXPANDED so every row shows without a drag.
        View contentView = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_repo, null);
        dialog.setContentView(contentView);
        BottomSheetBehavior.from(contentView.findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);

        View resetRepo = contentView.findViewById(R.id.tv_reset);
        // Reset is shown only for the repo titled App Folder, while the delete row below is hidden
        // for it, so exactly one of the two is visible.
        if (!repo.getTitle().equals("App Folder")) {
            resetRepo.setVisibility(View.GONE);
        }
        resetRepo.setOnClickListener(new DialogOpenClickListener(this, 3));

        AppCompatTextView hideRepo = contentView.findViewById(R.id.tv_hidden);
        // Label and icon name the action a tap performs: a hidden repo offers show with the
        // open-eye icon, and a visible one offers hide.
        int hideResId = repo.isHidden() ? R.string.bottom_sheet_repository_show : R.string.bottom_sheet_repository_hide;
        hideRepo.setText(getString(hideResId));
        int iconRes = repo.isHidden() ? R.drawable.ic_eye : R.drawable.ic_eye_hidden;
        hideRepo.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        hideRepo.setOnClickListener(new DialogClickListener(this, 3));

        AppCompatTextView editDrawable = contentView.findViewById(R.id.tv_edit);

        // Set syncing
        this.syncTextView = contentView.findViewById(R.id.tv_sync);

        // Set encryption
        AppCompatTextView encryptionRepo = contentView.findViewById(R.id.tv_encryption);
        // For any method other than NONE the row names the method; with NONE it keeps the text
        // from the layout.
        if (!repo.getEncryptionMethod().equals("NONE")) {
            String method = repo.getEncryptionMethod();

            if (method.equals("PASSWORD")) {
                String scheme = prefs.getString(R.string.prefs_encryption_pass_phrase_scheme);
                // A PASSWORD repo with no saved pass-phrase scheme is labelled as needing an
                // update; choosing PASSWORD again in setEncryption stores a default scheme.
                if (scheme.isEmpty()) {
                    method = method + " (Needs Update)";
                }
            }
            encryptionRepo.setText(String.format(getString(R.string.bottom_sheet_repository_encryption_via), method));
        }

        AppCompatTextView deleteRepo = contentView.findViewById(R.id.tv_delete);
        if (repo.getTitle().equals("App Folder")) {
            deleteRepo.setVisibility(View.GONE);
        }

        // Fills the sync row from saved settings: Dropbox appends the parent folder to the
        // mechanism name, and SFTP shows the user, an @ and the host joined with the folder. Any
        // other mechanism, LOCAL included, leaves the layout text.
        switch (repo.getSyncMechanism()) {
            case "WEBDAV":
                syncTextView.setText(String.format(getString(R.string.bottom_sheet_repository_syncing_via), repo.getSyncMechanism()));
                break;
            case "DROPBOX":
                String dbParentFolder = prefs.getString("dropbox-parent-folder", "");
                syncTextView.setText(
                        String.format(getString(R.string.bottom_sheet_repository_syncing_via),
                        repo.getSyncMechanism() + dbParentFolder
                ));
                break;
            case "SFTP":
                String sftpHost = prefs.getString("sftp-host", "");
                String folder = prefs.getString("sftp-parent-folder", "");
                String user = prefs.getString("sftp-user", "");
                syncTextView.setText(
                        String.format(getString(R.string.bottom_sheet_repository_syncing_via), user + "@" + EditorTextUtils.joinPath(sftpHost, folder))
                );
                break;
            case "GIT":
                syncTextView.setText("Configure Git sync");
                break;
            default:
                break;
        }

        editDrawable.setOnClickListener(v -> DialogLauncher.showRepoDialog(getChildFragmentManager(), getString(R.string.action_save), repo));
        // Git repos get their own click handler; every other mechanism opens the sync menu
        // listener.
        if (repo.getSyncMechanism().equals("GIT")) {
            syncTextView.setOnClickListener(new DialogClickHandler(this, 1));
        } else {
            syncTextView.setOnClickListener(new DialogMenuClickListener(this, 1));
        }
        encryptionRepo.setOnClickListener(new EncryptionMenuClickListener(this, 1));
        AppCompatTextView importRepo = contentView.findViewById(R.id.tv_import);
        importRepo.setOnClickListener(new BottomBarClickListener(this, 2));
        deleteRepo.setOnClickListener(new ButtonClickListener(this, 3));

        // Registration here works because onCreateDialog runs before the fragment reaches STARTED;
        // registering after that point throws.
        this.explorerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new RepoSyncListener(this, 5)
        );

        return dialog;
    }

    /**
     * Applies the encryption chosen from the menu: NONE takes effect at once, while the others
     * open a key picker or password dialog, or bind a service, and finish in the matching
     * callback.
     */
    public final void setEncryption(RepositoryModel notebook, String method) {
        switch (method) {
            case "NONE":
                notebook.setEncryptionMethod("NONE");
                listener.clearEncryption(notebook);
                dismiss();
                break;

            case "PASSWORD":
                String scheme = prefs.getString(R.string.prefs_encryption_pass_phrase_scheme);
                // The scheme is saved before the password dialog opens so the dialog gets the same
                // value later used with the pass-phrase; argon2 becomes the default when none was
                // stored.
                if (scheme.isEmpty()) {
                    scheme = "argon2";
                    prefs.putString(R.string.prefs_encryption_pass_phrase_scheme, scheme);
                }
                AndroidUtils.showDialogFragment(getChildFragmentManager(),
                        PasswordDialogFragment.newInstance("", scheme, getString(R.string.dialog_password_warning), true, "req-code-pass"),
                        "password-dialog");
                break;
            case "PGP":

                // PGP keys sit under .ssh in app-private storage, split into privatekeys and
                // pubkeys folders that are created on first use; a successful mkdirs is only
                // logged.
                File privateKeyRoot = new File(requireContext().getFilesDir(), ".ssh");

                File privateKeysFolder = new File(privateKeyRoot, "privatekeys");
                File publicKeysFolder = new File(privateKeyRoot, "pubkeys");

                Context c = requireContext();

                if (!privateKeysFolder.exists()) {
                    boolean keysCreated = privateKeysFolder.mkdirs();
                    if (keysCreated) {
                        Timber.i("created keys folder %s", privateKeysFolder.getAbsolutePath());
                    }
                }

                if (!publicKeysFolder.exists()) {
                    boolean keysCreated = publicKeysFolder.mkdirs();
                    if (keysCreated) {
                        Timber.i("created keys folder %s", publicKeysFolder.getAbsolutePath());
                    }
                }

                new KeyWatcherTask(privateKeysFolder, publicKeysFolder);
                new ScanFilesTask(c, privateKeysFolder);
                new ScanFilesTask(c, publicKeysFolder);

                // The picker lists only files in privatekeys ending in .pgp, and the choice
                // returns to onFileSelected tagged req-code-pgp.
                AndroidUtils.showDialogFragment(getChildFragmentManager(),
                        FileListDialogFragment.newInstance("Select PGP Key", "^.*\\.pgp$", privateKeysFolder, "req-code-pgp"),
                        "file-list-dialog-fragment");
                break;
            case "GPG_KEYCHAIN":
                // An earlier binding is released first so repeated selections don't leave extra
                // service connections open.
                if (this.openPgpHelper != null) {
                    this.openPgpHelper.unbindFromService();
                }
                this.openPgpHelper = new OpenPgpServiceConnection(requireContext(), OpenPgpManager.PROVIDER_PACKAGE, new OpenPgpServiceConnection.OnBound() {
                    @Override
                    public final void onBound(IOpenPgpService2 service)
                    {
                        // Once bound, asks the provider for a signing key id; the reply, or a
                        // request for user interaction, arrives in OpenPgpResultReceiver.
                        Intent data = new Intent();
                        data.setAction("org.openintents.openpgp.action.GET_SIGN_KEY_ID");
                        new OpenPgpApi(requireContext(), openPgpHelper.getService())
                                .executeApiAsync(data, null, null, new OpenPgpResultReceiver());
                    }

                    @Override
                    public final void onError(Exception e)
                    {
                        Timber.e(e, "exception on binding!");
                        showInfoMessage("Can't bind service. OpenKeyChain app not installed!");
                    }
                });
                this.openPgpHelper.bindToService();
                break;
            case "E2E":
                // E2E passes an empty scheme; the entered password returns to onPasswordSubmitted
                // tagged req-code-e2e.
                AndroidUtils.showDialogFragment(getChildFragmentManager(),
                        PasswordDialogFragment.newInstance("", "", getString(R.string.dialog_password_warning_end_to_end_encryption), true, "req-code-e2e"),
                        "password-dialog");
                break;
            default:
                break;
        }
    }

    /**
     * Changing to a different mechanism clears the old sync state first; picking the current one
     * again keeps it, so reopening the WebDAV or SFTP dialog does not reset sync by itself.
     */
    public final void setSyncMechanism(RepositoryModel notebook, String method) {
        if (!notebook.getSyncMechanism().equals(method)) {
            listener.clearSyncSettings(notebook);
        }
        switch (method) {
            case "WEBDAV":
                String baseUrl = prefs.getString("webdav-baseUrl", "");
                String username = prefs.getString("webdav-username", "");
                String password = prefs.getString("webdav-password", "");
                boolean useSSL = prefs.getBoolean("webdav-trust-private-cert", false);

                // WebDAV settings are packed into an ImageFilter and sent with the repo as JSON
                // arguments; the dialog reports back through onWebdavSaved.
                ImageFilter wObj = new ImageFilter(baseUrl, username, password, useSSL);
                WebdavDialogFragment webdavDialog = new WebdavDialogFragment();
                Bundle webdavArgs = new Bundle();
                webdavArgs.putString("args-repo-model", new Gson().toJson(notebook));
                webdavArgs.putString("args-webdav-obj", new Gson().toJson(wObj));
                webdavDialog.setArguments(webdavArgs);
                AndroidUtils.showDialogFragment(getChildFragmentManager(), webdavDialog, "webdav-dialog");
                break;
            case "SFTP":
                // SFTP settings travel in an ImportedNote: label holds the host, position the
                // port, path the user, description the password, summary the key, hint the key
                // passphrase and tag the parent folder. onConfirm reads them back with the same
                // mapping.
                ImportedNote config = new ImportedNote();
                config.label = prefs.getString("sftp-host");
                String sftpPort = prefs.getString("sftp-port", "");
                int port;
                // A saved port that is missing, empty or not numeric falls back to 22; for example
                // an empty string throws NumberFormatException and yields 22.
                try {
                    port = Integer.parseInt(sftpPort);
                } catch (NumberFormatException e) {
                    port = 22;
                }
                config.position = port;
                config.path = prefs.getString("sftp-user");
                config.description = prefs.getString("sftp-pass");
                config.summary = prefs.getString("sftp-key");
                config.hint = prefs.getString("sftp-key-pass");
                config.tag = prefs.getString("sftp-parent-folder", "");
                SFTPDialogFragment sftpDialog = new SFTPDialogFragment();
                Bundle sftpArgs = new Bundle();
                sftpArgs.putString("args-repo-model", new Gson().toJson(notebook));
                sftpArgs.putString("args-sftp", new Gson().toJson(config));
                sftpDialog.setArguments(sftpArgs);
                AndroidUtils.showDialogFragment(getChildFragmentManager(), sftpDialog, "sftp-dialog");
                break;
            case "LOCAL":
                // LOCAL needs no dialog: the model and label change at once and the host is told
                // to use local sync.
                notebook.setSyncMechanism("LOCAL");
                syncTextView.setText(getString(R.string.bottom_sheet_repository_sync));
                listener.useLocalSync(notebook);
                break;
            case "DROPBOX":
                // Start the Dropbox PKCE auth flow
                Context c = requireContext();

                final Collection<String> requestedScopes = Arrays.asList(
                        "account_info.read",
                        "files.metadata.read",
                        "files.content.write",
                        "files.content.read"
                );
                // The request config is created once and kept in the static DropboxSession field.
                if (DropboxSession.requestConfig == null) {
                    // The SDK's HTTP calls go through an OkHttp3Requestor built on its default
                    // client.
                    DropboxSession.requestConfig = DbxRequestConfig.newBuilder("org.eu.thedoc.valbenex")
                            .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                            .build();
                }
                // The SDK checks the auth activity's URI scheme in the manifest and opens the
                // PKCE flow; the scopes are requested as given.
                Auth.startOAuth2PKCE(c, "YOUR_DROPBOX_APP_KEY", DropboxSession.requestConfig, requestedScopes);

                // Set so that the next resume checks for a credential.
                awaitingDropboxAuth = true;
                break;
            default:
                break;
        }
    }

    /**
     * Handles the provider's reply to GET_SIGN_KEY_ID. On success a key id of zero means no key
     * was chosen, and the sheet closes either way. Code 2 starts the provider's own interaction
     * UI, and code 0 shows the attached error message if there is one.
     */
    public final class OpenPgpResultReceiver implements OpenPgpApi.IOpenPgpCallback
    {
        @Override
        public final void onReturn(Intent result)
        {
            switch (result.getIntExtra("result_code", 0)) {
                // success
                case 1:
                    long signKeyId = result.getLongExtra("sign_key_id", 0L);
                    if (signKeyId != 0L) {
                        // The key id is stored before the method changes, so both are in place
                        // when onGpgKeyChanged is called.
                        prefs.putLong(getString(R.string.pref_openpgp_key_encrypt), signKeyId);
                        repo.setEncryptionMethod("GPG_KEYCHAIN");
                        listener.onGpgKeyChanged(repo);
                    } else {
                        showInfoMessage("OpenPGP key not selected");
                    }
                    dismiss();
                    break;
                // user interaction required
                case 2:
                    // The provider supplies a PendingIntent for its own screen; without one
                    // nothing happens and the sheet stays open.
                    PendingIntent pi = result.getParcelableExtra("intent");
                    if (pi != null) {
                        // Request code 301 comes back through onActivityResult, which
                        // repeats the key request with the returned data.
                        intentResultHandler.startPendingIntent(pi, 301);
                    }
                    break;
                // error
                case 0:
                    OpenPgpError error = result.getParcelableExtra("error");
                    if (error != null) {
                        Timber.e("RESULT_CODE_ERROR: %s", error.getMessage());
                        showInfoMessage(error.getMessage());
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Only req-code-pgp is acted on. The method becomes PGP and the repo is saved even when the
     * same key path is chosen again.
     */
    @Override
    public void onFileSelected(FileItem item, String requestCode)
    {
        if (requestCode.equals("req-code-pgp")) {
            this.repo.setEncryptionMethod("PGP");
            String existingKey = prefs.getString(R.string.prefs_encryption_pgp_key);
            String absPath = item.getFile().getAbsolutePath();

            // Choosing a different key file drops the key text and prefs name cached in the
            // shared PgpCipher, so material from the previous key is not reused, and loads the new
            // key. Re-selecting the same path keeps the cache.
            if (!existingKey.equals(absPath)) {
                prefs.putString(R.string.prefs_encryption_pgp_key, item.getFile().getAbsolutePath());
                PgpCipher pgpCipher = getComposition().getAppComponent().cryptoService.pgpKeyring;
                pgpCipher.currentPrefsName = null;
                pgpCipher.keyText = "";
                pgpCipher.loadKey(repo.getTitle());
            }
            listener.saveRepo(repo);
            dismiss();
        }
    }

    @Override
    public void onRepoCreated(RepositoryModel nm)
    {
        // noop
    }

    /**
     * Edits from the repo dialog are handed to the host and the sheet closes.
     */
    @Override
    public void onRepoUpdated(RepositoryModel notebook)
    {
        listener.saveRepo(notebook);
        dismiss();
    }

    @Override
    public void onConfirm(RepositoryModel nb, ImportedNote config)
    {
        // Old and new locations are compared as host joined with parent folder, so a change of
        // port, user, password or key alone does not clear sync settings.
        String oldPath = EditorTextUtils.joinPath(
                prefs.getString("sftp-host", ""),
                prefs.getString("sftp-parent-folder", "")
        );

        String newPath = EditorTextUtils.joinPath(config.label, config.tag);

        if (!oldPath.equals(newPath)) {
            listener.clearSyncSettings(this.repo);
        }
        nb.setSyncMechanism("SFTP");
        syncTextView.setText(String.format(getString(R.string.bottom_sheet_repository_syncing_via), config.path + "@" + newPath));

        // Every field is written back with the same mapping that setSyncMechanism used to fill the
        // dialog, with the port stored as text.
        prefs.putString("sftp-host", config.label);
        prefs.putString("sftp-port", String.valueOf(config.position));
        prefs.putString("sftp-user", config.path);
        prefs.putString("sftp-pass", config.description);
        prefs.putString("sftp-key", config.summary);
        prefs.putString("sftp-key-pass", config.hint);
        prefs.putString("sftp-parent-folder", config.tag);

        listener.saveRepo(nb);
    }

    @Override
    public void onPasswordCancelled()
    {
        // noop
    }

    /**
     * For PASSWORD only the pass-phrase is stored in prefs. For E2E the password goes into the
     * cipher's encrypted store under prefs_key_ plus the title (a repo titled Work gives
     * prefs_key_Work) and becomes the cached key. Any other request code still saves and
     * dismisses.
     */
    @Override
    public void onPasswordSubmitted(String password, String passPhrase, String requestCode)
    {
        if (requestCode.equals("req-code-pass")) {
            repo.setEncryptionMethod("PASSWORD");
            prefs.putString(R.string.prefs_encryption_pass_phrase, passPhrase);
        } else if (requestCode.equals("req-code-e2e")) {
            repo.setEncryptionMethod("E2E");
            PasswordCipher pc = getComposition().getAppComponent().cryptoService.passwordCipher;

            Timber.d(".setPassword");
            pc.p.putEncryptedString(String.format("%s_%s", "prefs_key", repo.getTitle()), password);
            pc.cachedKey = password;
            // Clearing the derived key means a key derived from an earlier password is not kept
            // alongside the new one.
            pc.derivedKey = null;
        }

        listener.saveRepo(repo);
        dismiss();
    }

    /**
     * Opens the file explorer in Dropbox mode with the saved credential, app identifier and
     * current parent folder; the picked folder comes back through explorerLauncher.
     */
    public final void openDropboxFolderPicker() {
        showInfoMessage("Select Dropbox Folder");
        String dbSavedCredential = prefs.getString("dropbox-credential", "");
        String dbParentFolder = prefs.getString("dropbox-parent-folder", "");

        String service = "DROPBOX";
        Context c = requireContext();
        String identifier = "org.eu.thedoc.valbenex";
        Intent explorerIntent = new Intent();
        explorerIntent.setClass(c, ExplorerActivity.class);
        explorerIntent.setAction(Intent.ACTION_VIEW);
        explorerIntent.putExtra("sync-service-string", service);
        explorerIntent.putExtra("args-credential", dbSavedCredential);
        explorerIntent.putExtra("args-identifier", identifier);
        explorerIntent.putExtra("args-parent-folder", dbParentFolder);
        explorerLauncher.launch(explorerIntent);
    }

    @Override
    public void onWebdavSaved(ImageFilter newObj)
    {
        // Here name holds the username, subfolder the password, encrypted the trust flag and path
        // the base URL. Credentials and the flag are always overwritten.
        prefs.putString("webdav-username", newObj.name);
        prefs.putString("webdav-password", newObj.subfolder);
        prefs.putBoolean("webdav-trust-private-cert", newObj.encrypted);

        String oldBaseUrl = prefs.getString("webdav-baseUrl", "");
        String newBaseUrl = newObj.path;

        // Sync settings are cleared, and the base URL rewritten, only when the URL differs from
        // the saved one.
        if (!oldBaseUrl.equals(newBaseUrl)) {
            listener.clearSyncSettings(this.repo);
            prefs.putString("webdav-baseUrl", newBaseUrl);
        }

        syncTextView.setText(String.format(getString(R.string.bottom_sheet_repository_syncing_via), newBaseUrl));
        this.repo.setSyncMechanism("WEBDAV");

        listener.saveRepo(repo);
    }

    /**
     * The first onResume follows creation and is skipped; later ones may be returns from the
     * Dropbox auth activity.
     */
    public boolean initialResume = true;
    public boolean awaitingDropboxAuth = false;

    @Override
    public final void onResume()
    {
        super.onResume();

        // on returning from Dropbox auth, store the credential and pick a folder
        if (!initialResume && awaitingDropboxAuth) {
            awaitingDropboxAuth = false;
            // With no credential the flag is already cleared, so the check does not repeat on
            // later resumes.
            DbxCredential credential = Auth.getDbxCredential();
            if (credential != null) {
                Timber.d("> put dropbox credential");
                // Stored in its string form, which openDropboxFolderPicker passes to the explorer
                // as args-credential.
                prefs.putString("dropbox-credential", credential.toString());

                repo.setSyncMechanism("DROPBOX");
                syncTextView.setText("Syncing via " + repo.getSyncMechanism());
                listener.saveRepo(repo);
                openDropboxFolderPicker();
            } else {
                Timber.e("Couldn't get auth credential");
            }
        }

        initialResume = false;
    }

    @Override
    public void onDestroy()
    {
        // Releases the provider binding when the fragment goes away and drops the reference.
        if (openPgpHelper != null) {
            openPgpHelper.unbindFromService();
            openPgpHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            // Request code 136 carries a picked image whose Uri becomes the repo drawable.
            case 136:
                // The drawable is applied only when an image was picked and a repo was loaded.
                if (repo != null && resultCode == Activity.RESULT_OK && data != null) {
                    Uri drawable = data.getData();
                    listener.setRepoDrawable(repo, drawable);
                }
                break;
            case 301:
                // The returned data is sent back to the provider with the same action, repeating
                // the key request after the user's interaction; null data counts as cancelled.
                if (data != null) {
                    data.setAction("org.openintents.openpgp.action.GET_SIGN_KEY_ID");
                    new OpenPgpApi(requireContext(), openPgpHelper.getService())
                            .executeApiAsync(data, null, null, new OpenPgpResultReceiver());
                } else {
                    Timber.e("openPGPInteractionReqCallback Data Null. Code %s", resultCode);
                    showInfoMessage("Canceled");
                }
            default:
                break;
        }
    }
}
