/*
 * Edits one StringPairModel in two EditTexts, one for its first value and one for its second,
 * stacked in a vertical LinearLayout. The model comes as JSON from the saved state or the
 * arguments, and on save the typed text is copied back into it and serialised. The Save and Show
 * buttons get no handlers here: TextSnippetEditShowListener receives this fragment when the dialog
 * shows and works with the inputs and the model it holds. SnippetEditListener is the callback type
 * the host implements to receive the edited model.
 */
package org.eu.thedoc.valbenex.common.dialog.textsnippets;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.gson.Gson;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.markdown.editor.DensityUtils;
import app.ui.snippets.TextSnippetEditShowListener;


import org.eu.thedoc.valbenex.databases.models.StringPairModel;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;


public class TextSnippetEditDialogFragment extends CompositionDialogFragment<TextSnippetEditDialogFragment.SnippetEditListener> {

    public EditText expanderInput;
    public EditText expansionInput;
    /**
     * The model being edited. onSaveInstanceState overwrites its fields with the typed text, so
     * after a save it no longer matches what was loaded.
     */
    public StringPairModel snippet;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Gson jsonMapper = new Gson();
        // Saved state is read before the arguments, so typed text survives recreation; onSaveInstanceState writes
        // the fields back under "args-btn-model".
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = requireArguments();
        }
        // A missing key yields null (Gson returns null for null input), and reading snippet.first
        // below then throws.
        snippet = jsonMapper.fromJson(bundle.getString("args-btn-model"), StringPairModel.class);
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        dialogBuilder.setTitle("Edit");
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // The same params object is given to both inputs.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), layoutParams, 8, 0);
        expanderInput = new EditText(requireContext());
        expanderInput.setText(snippet.first);
        expanderInput.setHint("Expander");
        expansionInput = new EditText(requireContext());
        expansionInput.setText(snippet.second);
        expansionInput.setHint("Expansion");
        linearLayout.addView(expanderInput);
        linearLayout.addView(expansionInput);

        // addView gave each input default params; these replace them, with the margins set above.
        expanderInput.setLayoutParams(layoutParams);
        expansionInput.setLayoutParams(layoutParams);

        dialogBuilder.setView(linearLayout);
        dialogBuilder.setPositiveButton("Save", null);
        dialogBuilder.setNegativeButton("Show", null);
        Dialog dialog = dialogBuilder.create();
        // STATE_VISIBLE opens the keyboard when the dialog appears, and ADJUST_PAN pans the window
        // so the focused input stays in view.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setOnShowListener(new TextSnippetEditShowListener(this));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // The fields are copied from the inputs before serialising, so recreation restores the
        // typed text, not the original values.
        snippet.first = expanderInput.getText().toString();
        snippet.second = expansionInput.getText().toString();
        Gson jsonMapper = new Gson();
        bundle.putString("args-btn-model", jsonMapper.toJson(snippet));
        super.onSaveInstanceState(bundle);
    }

    public interface SnippetEditListener {
        void onSnippetEdited(StringPairModel snippetModel);
    }

}
