/*
 * Shows a bottom sheet of edit, share, set-default and delete actions for one template, which is
 * decoded from JSON arguments. The default row's label and icon depend on whether this template's
 * title matches the stored default template. Results from the child edit and confirmation dialogs
 * are forwarded to the host listener, and each then closes the sheet.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.callbacks.BottomBarClickListener;
import storage.FileItem;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class TemplateBottomSheetDialogFragment extends CompositionDialogFragment<TemplateBottomSheetDialogFragment.TemplateActionListener>
        implements TemplateEditDialogFragment.TemplateEditCallback,
        ConfirmationDialogFragment.ConfirmationListener {

    /**
     * Decoded in onCreateDialog; the confirmation callback deletes this item.
     */
    public FileItem templateModel;

    @Override
    public Dialog onCreateDialog(Bundle state) {
        Bundle args = this.requireArguments();

        Gson jsonMapper = new Gson();
        this.templateModel = jsonMapper.fromJson(args.getString("args-template-model"), FileItem.class);

        // A template is the default only when a default exists and its title equals this one; a
        // null default leaves the flag false.
        boolean isDefaultTemplate = false;
        FileItem defaultTemplate = this.getComposition().app.getSettingsPreferences().getDefaultSettingsTemplate();
        if (defaultTemplate != null) {
            isDefaultTemplate = defaultTemplate.getTitle().equals(this.templateModel.getTitle());
        }


        BottomSheetDialog b = new BottomSheetDialog(this.requireContext());

        View rootView = this.getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_template, null);
        b.setContentView(rootView);
        View bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheetView);
        // Opens the sheet fully expanded instead of at its peek height.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        AppCompatTextView editTextView = rootView.findViewById(R.id.bottom_sheet_template_text_view_edit);
        AppCompatTextView shareTextView = rootView.findViewById(R.id.bottom_sheet_template_text_view_share);
        // removeTextView is the set-as-default row and removeTextView2 is the delete row, going by
        // their view ids.
        AppCompatTextView removeTextView = rootView.findViewById(R.id.bottom_sheet_template_text_view_set_as_default);
        AppCompatTextView removeTextView2 = rootView.findViewById(R.id.bottom_sheet_template_text_view_delete);

        editTextView.setOnClickListener(new DialogClickListener(this, 2));
        shareTextView.setOnClickListener(new DialogMenuClickListener(this, 2));

        // The label and the radio icon both follow the flag. The flag is also given to the click
        // listener and is not recomputed while the sheet is open.
        removeTextView.setText(getString(isDefaultTemplate ?
                R.string.bottom_sheet_template_remove_default : R.string.bottom_sheet_template_set_as_default));
        removeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getResources().getDrawable(
                        isDefaultTemplate ?
                                R.drawable.ic_radio_button_checked : R.drawable.ic_radio_button_unchecked,
                        requireContext().getTheme()
                ),
                null,
                null,
                null);

        removeTextView.setOnClickListener(new TemplateDefaultClickListener(this, isDefaultTemplate));
        removeTextView2.setOnClickListener(new BottomBarClickListener(this, 3));
        return b;
    }


    @Override
    public void onTemplateSaved(FileItem file) {
        listener.onTemplateEdit(file);
        this.dismiss();
    }

    @Override
    public void onTemplateRenamed(FileItem file, String newName) {
        // The new name is passed as onTemplateMove's second argument.
        listener.onTemplateMove(file, newName);

        this.dismiss();
    }

    @Override
    public void onConfirmed(int requestCode) {
        // Only request code 4 deletes the template; dismiss is called for any code.
        if (requestCode == 4) {
            listener.onTemplateDelete(this.templateModel);
        }

        this.dismiss();
    }


    /**
     * Implemented by the host that opens this sheet; the edit, rename and confirm callbacks above
     * forward to it.
     */
    public interface TemplateActionListener {
        void onTemplateDelete(FileItem fileItem);

        void onTemplateEdit(FileItem fileItem);

        void onTemplateSetDefault(FileItem fileItem);

        void onTemplateShare(FileItem fileItem);

        void onTemplateMove(FileItem fileItem, String folder);
    }
}
