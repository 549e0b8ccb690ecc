/*
 * Edits WebDAV connection settings for a repository: URL, username, password and a
 * trust-private-certificate flag, kept in an ImageFilter and prefilled from JSON arguments or
 * saved state. performAction either opens a folder browser whose result replaces the URL, or
 * queues a WebdavCheckTask on the WebdavController's executor. The controller's onConnectionResult
 * reaches this fragment only while it is started, because it is added as a listener in onStart and
 * removed in onStop. A successful result with the save-and-exit code hands freshly collected
 * settings to the callback and dismisses.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import timber.log.Timber;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.net.MalformedURLException;
import java.net.URL;

import org.eu.thedoc.basemodule.common.BaseObservable;
import org.eu.thedoc.filepicker.screens.ExplorerActivity;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ImageFilter;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import webdav.WebdavCheckTask;
import webdav.WebdavController;

public class WebdavDialogFragment extends CompositionDialogFragment<WebdavDialogFragment.WebdavCallback> implements WebdavController.Listener {

    /**
     * Created anew in each onCreateDialog; onStart registers this fragment on whichever controller
     * is current.
     */
    public WebdavController webdavController;
    /**
     * Only tested for null before saving; its contents are not read in this class.
     */
    public RepositoryModel repoModel;

    public TextInputEditText urlEdit, usernameEdit, passwordEdit;
    public MaterialCheckBox trustCertCheckBox;

    /**
     * Registered again each time the dialog is built.
     */
    public androidx.activity.result.ActivityResultLauncher folderPickerLauncher;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle state) {
        // Controller
        webdavController = new WebdavController();
        folderPickerLauncher = (androidx.activity.result.ActivityResultLauncher) registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // The picker returns the chosen folder's full URL, which replaces the URL.
                    if (result.getResultCode() == android.app.Activity.RESULT_OK && result.getData() != null) {
                        urlEdit.setText(result.getData().getStringExtra("args-parent-folder"));
                    }
                });

        // Gson returns null for a null string, so a missing repo model leaves repoModel null and
        // later stops save-and-exit.
        repoModel = new Gson().fromJson(requireArguments().getString("args-repo-model"), RepositoryModel.class);

        // Saved state takes precedence so edits survive recreation; path, name and subfolder must
        // be non-null, since each is checked with isEmpty below.
        ImageFilter webdavPassModel = new Gson().fromJson(state == null ? requireArguments().getString("args-webdav-obj")
                        : state.getString("args-webdav-obj"), ImageFilter.class);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        View view = getComposition().getLayoutInflater()
                .inflate(R.layout.dialog_webdav, null);

        builder.setView(view);

        urlEdit = view.findViewById(R.id.dialog_webdav_edit_text_url);
        // Empty values are skipped, leaving the field as inflated.
        if (!webdavPassModel.path.isEmpty()) {
            urlEdit.setText(webdavPassModel.path);
        }

        usernameEdit = view.findViewById(R.id.dialog_webdav_edit_text_username);
        if (!webdavPassModel.name.isEmpty()) {
            usernameEdit.setText(webdavPassModel.name);
        }

        passwordEdit = view.findViewById(R.id.dialog_webdav_edit_text_password);
        // In this model subfolder carries the password and encrypted carries the trust-certificate
        // flag.
        if (!webdavPassModel.subfolder.isEmpty()) {
            passwordEdit.setText(webdavPassModel.subfolder);
        }

        trustCertCheckBox = view.findViewById(R.id.dialog_webdav_checkbox_trust_private_certificate);
        trustCertCheckBox.setChecked(webdavPassModel.encrypted);

        // The remote-path button goes through CompositionClickListener with kind 1.
        view.findViewById(R.id.dialog_webdav_button_remote_path).setOnClickListener(
                new CompositionClickListener(this, 1));

        builder.setPositiveButton(
                getString(R.string.dialog_save), null);
        builder.setNeutralButton(R.string.dialog_webdav_btn_test, null);

        Dialog dialog = builder.create();
        // The Save and Test buttons are created with null listeners; WebdavShowListener gets this
        // fragment when the dialog shows.
        dialog.setOnShowListener(new WebdavShowListener(this));
        return dialog;

    }

    /**
     * Packs the fields in the same slot order used when loading: URL into path, username into
     * name, password into subfolder, trust flag into encrypted.
     */
    public ImageFilter collectModel() {
        return new ImageFilter(urlEdit.getText().toString(),
                usernameEdit.getText().toString(),
                passwordEdit.getText().toString(),
                trustCertCheckBox.isChecked());
    }

    /**
     * action is a request code: the folder-select code opens the browser and any other code runs a
     * connection check. Both URL and username must be non-empty; otherwise the first empty one,
     * URL before username, gets an error and focus.
     */
    public void performAction(String action) {
        if (!urlEdit.getText().toString().isEmpty() && !usernameEdit.getText().toString().isEmpty()) {
            if (action.equals("req-code-select-folder")) {
                ImageFilter imageFilter = collectModel();
                showInfoMessage("Select WebDAV Folder");

                try {
                    URL url = new URL(imageFilter.path);

                    Context context = requireContext();

                    Intent intent = new Intent();
                    intent.setClass(context, ExplorerActivity.class);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("sync-service-string", "WEBDAV");
                    intent.putExtra("args-url", url.getProtocol() + "://" + url.getAuthority());
                    intent.putExtra("args-username", imageFilter.name);
                    intent.putExtra("args-password", imageFilter.subfolder);
                    intent.putExtra("args-parent-folder", url.getPath());
                    folderPickerLauncher.launch(intent);
                } catch (
                        MalformedURLException e) {
                    String text = e.toString();
                    showInfoMessage(text);
                }

            } else {
                WebdavController controller = webdavController;
                Context context = requireContext();
                ImageFilter model = collectModel();
                // action travels with the task; onConnectionResult later switches on rc for the
                // same request codes, and the checking message appears right after queuing.
                controller.executor.execute(new WebdavCheckTask(controller, model, context, action));
                showInfoMessage(getString(R.string.dialog_webdav_message_checking));
            }
        } else if (urlEdit.getText().toString().isEmpty()) {
            urlEdit.setError(getString(R.string.dialog_webdav_message_text_is_empty));
            urlEdit.requestFocus();
        } else if (usernameEdit.getText().toString().isEmpty()) {
            usernameEdit.setError(getString(R.string.dialog_webdav_message_text_is_empty));
            usernameEdit.requestFocus();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // All four fields, password included, go to JSON under the key onCreateDialog reads back.
        ImageFilter webdavModel = collectModel();

        outState.putString("args-webdav-obj",
                new Gson().toJson(webdavModel));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConnectionResult(int resultCode, String extras, String rc) {
        // 0 shows the offline message, 1 the failure message with extras filled in, 2 success;
        // other codes do nothing.
        switch (resultCode) {
            case 1:
                showToastMessage(String.format(getString(R.string.dialog_webdav_message_connection_failed), extras), "error");
                break;
            case 0:
                showToastMessage(getString(R.string.dialog_webdav_message_offline), "error");
                break;
            case 2:
                showInfoMessage(getString(R.string.toast_success));
                // On success only the save-and-exit code acts; the check-connection code and
                // unknown codes leave just the success message.
                switch (rc) {
                    case "req-code-check-connection":
                        break;
                    case "req-code-save-and-exit":
                        if (repoModel != null) {
                            // The model is collected again now, so field edits made while the
                            // check ran are what gets saved.
                            listener.onWebdavSaved(collectModel());
                            dismiss();
                        } else {
                            Timber.d("repo-model is null");
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guards against the controller not having been created yet.
        BaseObservable observable = webdavController;
        if (observable != null) {
            observable.addListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseObservable observable = webdavController;
        if (observable != null) {
            observable.removeListener(this);
        }
    }

    /**
     * Receives the final settings once a save-and-exit check succeeds.
     */
    public interface WebdavCallback {

        void onWebdavSaved(ImageFilter model);
    }
}
