/*
 * Finishes setting up the key-generation dialog once it is shown. It opens the keyboard on the
 * password field, takes over the positive button with a KeyGenerateClickListener, and makes the
 * keyboard's Done action click that same button. AlertDialog buttons can only be fetched after
 * show, which is why this wiring runs in an OnShowListener.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.markdown.editor.AndroidUtils;

final public class KeyGenerateShowListener implements DialogInterface.OnShowListener {
    public final GenerateKeyDialogFragment fragment;
    public final String keyType;
    public final TextInputEditText passwordField;
    public final TextInputLayout layout;
    public final ChipGroup chipGroup;

    public KeyGenerateShowListener(
            GenerateKeyDialogFragment fragment,
            TextInputEditText passwordField,
            TextInputLayout layout,
            ChipGroup chipGroup,
            String keyType
    ) {
        this.fragment = fragment;
        this.passwordField = passwordField;
        this.layout = layout;
        this.chipGroup = chipGroup;
        this.keyType = keyType;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        AndroidUtils.showKeyboard(
                this.passwordField
        );
        // Replacing the positive button's click listener stops the default auto-dismiss,
        // so a failed validation keeps the dialog open.
        final Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(
                new KeyGenerateClickListener(
                        fragment,
                        passwordField,
                        layout,
                        chipGroup,
                        keyType
                )
        );
        // Done on the password field goes through button.callOnClick, so it runs the same
        // validation and callback as tapping the button.
        passwordField.setOnEditorActionListener(
                new KeyEditorActionListener(button)
        );
    }
}
