/*
 * Builds an alert dialog for editing a template's text. It has a monospace multi-line editor and,
 * under it, a row of chips. Each chip inserts a "$tag$" placeholder at the cursor. The template is
 * read from saved state when the dialog is recreated, and from arguments otherwise.
 * onSaveInstanceState writes the current editor text back under the same key, so edits survive
 * recreation. The chip list always comes from arguments. The save button gets no handler here,
 * while cancel and the dialog's show event get separate listener objects.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.List;
import java.util.Locale;

import app.ui.base.BaseDialogFragment;



import app.markdown.editor.DensityUtils;


import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;
import storage.FileItem;

public class NoteFormatDialogFragment extends CompositionDialogFragment<NoteFormatDialogFragment.FormatSaveListener> {

    public FileItem template;

    public EditText contentEditor;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        final Gson jsonConverter = new Gson();
        // Saved state takes priority over arguments. After recreation the editor shows the text
        // captured in onSaveInstanceState, not the original template.
        template = jsonConverter.fromJson((savedInstanceState == null ? requireArguments() : savedInstanceState).getString("args-template-model"), FileItem.class);
        // ChipListType provides the List<String> type that Gson needs to build a typed list from
        // "args-chips".
        List<String> templateTags = (List<String>) new Gson().fromJson(requireArguments().getString("args-chips"), new ChipListType().getType());

        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle(requireArguments().getString("args-title"));
        builder.setCancelable(true);

        contentEditor = new EditText(requireContext());
        contentEditor.setHint("Content");
        contentEditor.setTextSize(16);
        contentEditor.setTypeface(Typeface.MONOSPACE);
        contentEditor.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        contentEditor.setSingleLine(false);
        contentEditor.setText(template.getContent());

        final ChipGroup chipGroup = new ChipGroup(requireContext(), null);
        for (String tag : templateTags) {
            final Chip action = (Chip) LayoutInflater.from(requireContext()).inflate(R.layout.chip_action, null);
            // Locale.ROOT keeps the uppercasing independent of the device language. A tag "date"
            // is shown as "DATE" but inserts the original "$date$".
            action.setText(tag.toUpperCase(Locale.ROOT));
            // getSelectionStart can return -1 when the editor has no cursor, so Math.max clamps
            // the insert position to the start of the text.
            action.setOnClickListener(v -> contentEditor.getText().insert(Math.max(contentEditor.getSelectionStart(), 0), "$" + tag + "$"));
            chipGroup.addView(action);
        }

        // add all views to dialog
        final LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        // One params object, with margins set through DensityUtils, is shared by the editor and
        // the chip group, so both get the same width and margins.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), layoutParams, 8, 0);
        final ScrollView scrollView = new ScrollView(requireContext());

        layout.addView(contentEditor);
        layout.addView(chipGroup);
        scrollView.addView(layout);
        contentEditor.setLayoutParams(layoutParams);
        chipGroup.setLayoutParams(layoutParams);

        builder.setView(scrollView);
        // A null listener leaves the save button with no handler of its own here.
        builder.setPositiveButton(getString(R.string.action_save), null);
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel), new NoteFormatClickListener(this));

        final AlertDialog dialog = builder.create();
        BaseDialogFragment.setAdjustResize(dialog);
        dialog.setOnShowListener(new NoteFormatOnShowListener(this));
        return dialog;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only title, current editor text and URI are kept. Any other template fields are not
        // carried into the saved state.
        FileItem updatedTemplate = new FileItem(template.getTitle(), contentEditor.getText().toString());
        updatedTemplate.setUri(template.getUri());
        outState.putString("args-template-model", new Gson().toJson(updatedTemplate));
        super.onSaveInstanceState(outState);
    }

    public interface FormatSaveListener {
        void onFormatSave(FileItem template);
    }

}
