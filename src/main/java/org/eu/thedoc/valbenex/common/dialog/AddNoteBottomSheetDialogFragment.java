/*
 * Bottom sheet dialog that lets the user pick which kind of item to add: a note, task, audio,
 * drawing or folder. It deserializes the repository model from the "args-model" argument with
 * Gson, inflates the layout, opens the sheet fully expanded and wires one click listener to each
 * option. The folder option dismisses the sheet itself and reports the type "FOLDER" through the
 * Callback interface; the other options pass this fragment and a number to their listener classes.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import clicklisteners.DraftNoteClickListener;
import clicklisteners.FleetingNoteClickListener;
import clicklisteners.TaskerClickListener;
import clicklisteners.TemplatesClickListener;

import com.google.gson.Gson;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.RepositoryModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class AddNoteBottomSheetDialogFragment extends CompositionDialogFragment<AddNoteBottomSheetDialogFragment.Callback> {
    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        Gson jsonMapper = new Gson();
        // The argument must hold JSON matching RepositoryModel; without the argument
        // requireArguments or Gson parsing decides what happens.
        String string = requireArguments().getString("args-model");
        RepositoryModel notebookModel = jsonMapper.fromJson(string, RepositoryModel.class);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(requireContext());
        // Inflating with no parent is fine here because setContentView below attaches the view to
        // the dialog.
        View view = getComposition().getLayoutInflater().inflate(R.layout.bottomsheet_add_note, null);
        bottomSheetDialog.setContentView(view);
        // Forcing the expanded state shows every option at once, instead of a partly collapsed
        // sheet the user has to drag up.
        BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
        AppCompatTextView tvNote = (AppCompatTextView) view.findViewById(R.id.tv_note);
        tvNote.setOnClickListener(new TaskerClickListener(this, 2));
        AppCompatTextView tvTask = (AppCompatTextView) view.findViewById(R.id.tv_task);
        tvTask.setOnClickListener(new DraftNoteClickListener(this, 2));
        AppCompatTextView tvAudio = (AppCompatTextView) view.findViewById(R.id.tv_audio);
        tvAudio.setOnClickListener(new FleetingNoteClickListener(1, this));
        AppCompatTextView tvDrawing = (AppCompatTextView) view.findViewById(R.id.tv_drawing);
        tvDrawing.setOnClickListener(new TemplatesClickListener(this, 1));
        AppCompatTextView tvFolder = (AppCompatTextView) view.findViewById(R.id.tv_folder);
        tvFolder.setOnClickListener(v -> {
            // Dismissing before the callback closes the sheet even if the receiver opens another
            // screen or dialog.
            dismiss();
            listener.onTypeSelected("FOLDER");
        });
        return bottomSheetDialog;
    }

    /**
     * Receives the chosen item type as a string; within this file only the folder option calls it,
     * always passing "FOLDER".
     */
    public interface Callback {
        void onTypeSelected(String str);
    }
}
