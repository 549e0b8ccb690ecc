/*
 * Shows an expanded bottom sheet of actions for one binned note, which it decodes from JSON in the
 * "args-model" argument. Restore is handled by BinDeleteClickListener. Delete goes through a
 * DialogClickListener with id 1, and the note only reaches onDelete once a confirmation arrives in
 * onConfirmed with view id 5.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import app.toolbar.DialogClickListener;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.NoteFileModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class BinBottomSheetDialogFragment extends CompositionDialogFragment<BinBottomSheetDialogFragment.BinActionListener> implements ConfirmationDialogFragment.ConfirmationListener {

    public NoteFileModel note;

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        note = new Gson().fromJson(requireArguments().getString("args-model"), NoteFileModel.class);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View view = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_bin, null);
        dialog.setContentView(view);

        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        // The sheet opens fully expanded, so both options show without dragging.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        AppCompatTextView restore = view.findViewById(R.id.tv_restore);
        AppCompatTextView delete = view.findViewById(R.id.tv_delete);

        restore.setOnClickListener(new BinDeleteClickListener(this));
        delete.setOnClickListener(new DialogClickListener(this, 1));
        return dialog;
    }

    @Override
    public void onConfirmed(int viewId) {
        // Confirmations with any other view id are ignored, and the sheet stays open.
        if(viewId == 5) {
            listener.onDelete(note);
            dismiss();
        }
    }

    public interface BinActionListener {
        void onRestore(NoteFileModel note);
        void onDelete(NoteFileModel note);
    }
}
