/*
 * Shows a title, a message and two buttons, whose texts all come from the arguments. Only the
 * positive button acts, through ConfirmationClickListener. The negative button has no listener, so
 * it just closes the dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class ConfirmationDialogFragment extends CompositionDialogFragment<ConfirmationDialogFragment.ConfirmationListener> {

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle state) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(requireArguments().getString("args-title"));
        builder.setMessage(requireArguments().getString("args-message"));
        // A ConfirmationClickListener wrapping this fragment handles the positive button press.
        builder.setPositiveButton(requireArguments().getString("args-ok-btn"), new ConfirmationClickListener(this));
        builder.setNegativeButton(requireArguments().getString("args-cancel-btn"), null);

        AlertDialog dialog = builder.create();
        return dialog;
    }

    public interface ConfirmationListener {
        void onConfirmed(int viewId);
    }
}
