/*
 * Shows a bottom sheet of actions for one media file, rebuilt from the JSON in the "args-model"
 * argument. The sheet is inflated, forced fully open, and each action row gets a click handler.
 * The edit-image row is hidden and only dismisses. The associated-notes row appears only when the
 * file has backlinks, and it dismisses before passing the file to onShowAssociatedNotes. The other
 * rows are wired to listener objects that receive this fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.notes.breadcrumbs.NotesNavigationClickListener;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.FileModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class MediaBottomSheetDialogFragment extends CompositionDialogFragment<MediaBottomSheetDialogFragment.MediaActionListener> {

    /**
     * Set in onCreateDialog, and null until that runs.
     */
    public FileModel media;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceBundle) {
        // requireArguments throws IllegalStateException when the fragment was created without an
        // arguments bundle.
        media = new Gson().fromJson(requireArguments().getString("args-model"), FileModel.class);

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext());
        View contentView = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_media, null);
        dialog.setContentView(contentView);
        final BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(contentView.findViewById(R.id.bottom_sheet));
        // Opens the sheet at full height instead of at its peek height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // actions
        AppCompatTextView editImage = (AppCompatTextView) contentView.findViewById(R.id.tv_edit_image);
        AppCompatTextView rename = (AppCompatTextView) contentView.findViewById(R.id.tv_rename);
        AppCompatTextView copy = (AppCompatTextView) contentView.findViewById(R.id.tv_copy_link);
        AppCompatTextView delete = (AppCompatTextView) contentView.findViewById(R.id.tv_delete);
        AppCompatTextView launcherShortcut = (AppCompatTextView) contentView.findViewById(R.id.tv_launcher_shortcut);
        AppCompatTextView launcherAssociatedNotes = (AppCompatTextView) contentView.findViewById(R.id.tv_launcher_associated_notes);

        editImage.setVisibility(View.GONE);
        editImage.setOnClickListener(v -> dismiss());

        rename.setOnClickListener(new MediaActionClickListener(this));

        copy.setOnClickListener(new CompositionClickListener(this, 0));

        delete.setOnClickListener(new NotesNavigationClickListener(this, 2));

        // A file with an empty backlinkIds list has no notes to show, so the row is hidden.
        launcherAssociatedNotes.setVisibility(media.backlinkIds.isEmpty() ? View.GONE : View.VISIBLE);
        launcherAssociatedNotes.setOnClickListener(v -> {
            // listener is the inherited field, typed as MediaActionListener through the class's
            // generic parameter.
            dismiss();
            listener.onShowAssociatedNotes(media);
        });
        launcherShortcut.setOnClickListener(new CompositionSaveClickListener(this, 0));

        return dialog;
    }

    /**
     * Callbacks the host implements to carry out the chosen action on the file.
     */
    public interface MediaActionListener {
        void onRename(FileModel model);

        void onCopyLink(FileModel model);

        void onDelete(FileModel model);

        void onShowAssociatedNotes(FileModel model);
    }
}
