/*
 * Validates the key-generation dialog and passes its values on. An empty password shows an error
 * and keeps the dialog open. Otherwise the checked chip's label is read as the key size, the
 * dialog is dismissed, and listener.onKeyGenerated receives the password, size and key type.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.eu.thedoc.valbenex.R;

final public class KeyGenerateClickListener implements View.OnClickListener {
    public final GenerateKeyDialogFragment fragment;
    public final String keyType;
    public final TextInputEditText passwordField;
    public final TextInputLayout layout;
    public final ChipGroup chipGroup;

    public KeyGenerateClickListener(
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
    public void onClick(View v) {
        final String password = passwordField.getText().toString();
        if (password.isEmpty()) {
            // Returning early leaves the dialog showing, because this listener replaces the
            // positive button's default auto-dismiss.
            final String message = fragment.getString(R.string.dialog_repository_title_error);
            layout.setError(message);
            return;
        }
        // A chip must be checked: with none, getCheckedChipId returns View.NO_ID and no view is
        // found. A chip labelled 4096 gives keyBits "4096".
        String keyBits = ((Chip)chipGroup.findViewById(chipGroup.getCheckedChipId())).getText().toString();
        // Dismissal happens before the callback, so the listener runs after the dialog is closed.
        fragment.dismiss();
        fragment.listener.onKeyGenerated(
                password,
                keyBits,
                keyType
        );
    }
}
