/*
 * Builds the confirmation dialog for restoring one backup file. The file arrives as Gson JSON
 * under "args-file-model", and its last-modified text becomes the title. The same three checkboxes
 * from the inflated layout go to both listeners: the positive-button listener, which also gets
 * this fragment and the file, and the show listener. Callback declares restoreBackup, which takes
 * the file and the RestoreOptions.
 */
package org.eu.thedoc.valbenex.common.dialog.restore;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;



import restore.CheckBoxesShowListener;
import restore.RestoreConfirmListener;
import restore.RestoreOptions;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

import storage.FileItem;

public class RestoreBackupFileDialogFragment extends CompositionDialogFragment<RestoreBackupFileDialogFragment.Callback> {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The argument must be present. If it is missing, getString gives null, Gson returns null
        // for a null string, and the next line throws.
        FileItem model = new Gson().fromJson(requireArguments().getString("args-file-model"), FileItem.class);
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        String dateText = model.getLastModifiedText();
        builder.setTitle("Restore " + dateText);

        // A null root means the layout's own root layout params are not applied. The dialog
        // builder supplies the parent through setView.
        View checkboxView = getComposition().getLayoutInflater().inflate(R.layout.dialog_backup_restore, null);
        builder.setView(checkboxView);
        AppCompatCheckBox repositories = checkboxView.findViewById(R.id.checkBoxRepositories);
        AppCompatCheckBox sharedPrefs = checkboxView.findViewById(R.id.checkBoxSharedPrefs);
        AppCompatCheckBox templates = checkboxView.findViewById(R.id.checkBoxTemplates);

        // Set the actions on the buttons
        builder.setPositiveButton("Restore", new RestoreConfirmListener(this, repositories, sharedPrefs, templates, model));
        // The buttons exist only once the dialog is shown. Anything that must reach them has to be
        // wired in the show listener set below, not here.
        builder.setNeutralButton("Check / Uncheck All", null);

        // Create the AlertDialog object and return it
        AlertDialog dialog = builder.create();
        // This runs on every show of the dialog. It receives the checkbox views, not their current
        // states.
        dialog.setOnShowListener(new CheckBoxesShowListener(repositories, sharedPrefs, templates));
        return dialog;
    }

    public interface Callback {
        void restoreBackup(FileItem model, RestoreOptions restoreOptions);
    }
}
