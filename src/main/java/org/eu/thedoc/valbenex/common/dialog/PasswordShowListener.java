/*
 * Finishes wiring the password dialog once it is shown. It moves the cursor to the end of the
 * fragment's password field, opens the keyboard, sets its own click handlers on the positive and
 * neutral buttons, and lets the editor actions of both inputs go through the positive button.
 * Setting a listener on the Button itself replaces AlertDialog's built-in handler, so those
 * buttons no longer dismiss the dialog automatically.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.markdown.editor.AndroidUtils;

public final class PasswordShowListener implements DialogInterface.OnShowListener {
    public final PasswordDialogFragment fragment;
    public final TextInputEditText input;
    public final TextInputLayout layout;
    public final String initialText;

    public PasswordShowListener(PasswordDialogFragment fragment, TextInputEditText input, TextInputLayout layout, String initialText) {
        this.fragment = fragment;
        this.input = input;
        this.layout = layout;
        this.initialText = initialText;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Puts the cursor after the last character so typing appends to any prefilled password.
        this.fragment.passwordInput.setSelection(this.fragment.passwordInput.getText().length());
        AndroidUtils.showKeyboard(this.fragment.passwordInput);
        AlertDialog alertDialog = (AlertDialog) dialog;
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The confirm handler gets the fragment, the second input, its layout and initialText.
        positiveButton.setOnClickListener(new PasswordConfirmClickListener(this.fragment, this.input, this.layout, this.initialText));
        Button cancelButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        // The neutral button acts as cancel here, through DialogClickListener2 with kind 1.
        cancelButton.setOnClickListener(new org.eu.thedoc.valbenex.common.dialog.DialogClickListener2(this.fragment, 1));
        // The password field's action goes through EditorActionListener, given the positive button
        // and the other input, while that other input uses EnterKeyClickListener with only the
        // button.
        this.fragment.passwordInput.setOnEditorActionListener(new EditorActionListener(positiveButton, this.input));
        this.input.setOnEditorActionListener(new org.eu.thedoc.valbenex.common.dialog.EnterKeyClickListener(positiveButton));
    }
}
