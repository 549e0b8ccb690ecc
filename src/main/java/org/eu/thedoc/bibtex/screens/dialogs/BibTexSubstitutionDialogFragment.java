/*
 * Builds a dialog with two fields: a free-text path, and a folder URI that can only be set through
 * the system directory picker. On first creation both fields come from the fragment arguments.
 * After recreation they come from the values that onSaveInstanceState stored under the same keys.
 * The OK button gets no handler here; BibTexSubstitutionShowListener receives this fragment when
 * the dialog is shown. Picked folders return through onActivityResult, which fills the folder
 * field.
 */
package org.eu.thedoc.bibtex.screens.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import app.markdown.editor.DensityUtils;
import bibtex.listeners.BibTexSubstitutionShowListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import timber.log.Timber;
import org.eu.thedoc.valbenex.R;

/**
 * Dialog for editing / creating a path substitution
 *
 */
public class BibTexSubstitutionDialogFragment extends BaseDialogFragment<BibTexSubstitutionDialogFragment.PathSubstitutionListener> {

    public EditText pathField;
    public EditText folderField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The saved-state bundle replaces the arguments after recreation, so text the user edited
        // is not reset to the original values.
        String subPath = savedInstanceState == null ? requireArguments().getString("args-path") : savedInstanceState.getString("args-path");
        String subUri = savedInstanceState == null ? requireArguments().getString("args-uri") : savedInstanceState.getString("args-uri");
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(R.string.dialog_path_substitution_title);

        pathField = new EditText(requireContext());
        pathField.setHint(R.string.dialog_path_substitution_path_hint);
        pathField.setSingleLine(true);
        pathField.setSingleLine();
        pathField.setText(subPath);

        folderField = new EditText(requireContext());
        folderField.setHint(R.string.dialog_path_substitution_folder_hint);
        folderField.setSingleLine(false);
        // With no cursor and no focus the folder field cannot be typed into; a tap opens the
        // directory picker with request code 980 and passes the field's current text.
        folderField.setCursorVisible(false);
        folderField.setFocusable(false);
        folderField.setText(subUri);
        folderField.setOnClickListener(v -> intentResultHandler.pickDirectory(980, folderField.getText().toString()));

        LinearLayout dlgContainer = new LinearLayout(requireContext());
        dlgContainer.setOrientation(LinearLayout.VERTICAL);
        // One LayoutParams object, and so one set of margins, is shared by both fields.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), params, 8, 0);
        pathField.setLayoutParams(params);
        folderField.setLayoutParams(params);
        dlgContainer.addView(pathField);
        dlgContainer.addView(folderField);
        builder.setView(dlgContainer);

        builder.setPositiveButton(R.string.dialog_path_substitution_ok, null);
        AlertDialog dialog = builder.create();
        BaseDialogFragment.setAdjustResize(dialog);
        dialog.setOnShowListener(new BibTexSubstitutionShowListener(this));
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Directory chosen
        if (requestCode == 980) {
            // A null intent or a result without data logs an error and leaves the folder field
            // unchanged.
            Uri uriRoot = intent == null ? null : intent.getData();
            if (uriRoot != null) {
                String uriString = uriRoot.toString();
                Object[] objectArray = new Object[]{uriString};
                Timber.i("uri:%s", objectArray);
                // Persisting the read grant keeps access to the chosen folder after the app
                // restarts.
                requireActivity().getContentResolver().takePersistableUriPermission(uriRoot, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Set uri field
                folderField.setText(uriRoot.toString());
                showInfoMessage(getString(R.string.toast_success));
            } else {
                Timber.e("Invalid URI. Select Again.");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // Both fields are stored under the keys that onCreateDialog reads back on recreation.
        state.putString("args-path", pathField.getText().toString());
        state.putString("args-uri", folderField.getText().toString());
    }

    /**
     * Implemented by the host to receive the entered path and the chosen folder URI.
     */
    public interface PathSubstitutionListener {
        void onSubstitutionChosen(String path, String uri);
    }
}
