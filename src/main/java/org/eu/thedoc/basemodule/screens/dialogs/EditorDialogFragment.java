/*
 * Shows a one-field text editor in a dialog and hands the accepted text back to the attached
 * listener. newInstance packs every option into the argument bundle, and onCreateDialog rebuilds
 * the view from those arguments. onSaveInstanceState stores the current text under the content key
 * so it outlives recreation. Save validates the text before dismissing the dialog and calling the
 * listener.
 */
package org.eu.thedoc.basemodule.screens.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.markdown.editor.DensityUtils;

import org.eu.thedoc.valbenex.R;

public class EditorDialogFragment extends BaseDialogFragment<EditorDialogFragment.OnEditListener> {

    /**
     * reqCode comes back unchanged with the result, so one listener can tell calls apart. An
     * inputType of 0 keeps the EditText default.
     */
    public static EditorDialogFragment newInstance(String title, String content, boolean singleLine, boolean allowEmpty, boolean isFileName, int inputType, String reqCode) {
        EditorDialogFragment edf = new EditorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args-title", title);
        bundle.putString("args-content", content);
        bundle.putString("args-req-code", reqCode);
        bundle.putBoolean("args-single-line", singleLine);
        bundle.putBoolean("args-is-filename", isFileName);
        bundle.putBoolean("args-allow-empty", allowEmpty);
        bundle.putInt("args-input-type", inputType);
        edf.setArguments(bundle);
        return edf;
    }


    /**
     * Set only in onCreateDialog; both the Save handler and onSaveInstanceState read it.
     */
    public EditText editText;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = this.requireArguments().getString("args-title");
        // After recreation the text saved by onSaveInstanceState replaces the original argument, so edits survive a
        // configuration change.
        String content = savedInstanceState == null ?
                this.requireArguments().getString("args-content") : savedInstanceState.getString("args-content");
        boolean isSingleLine = this.requireArguments().getBoolean("args-single-line");
        boolean isFilename = this.requireArguments().getBoolean("args-is-filename");
        int inputType = this.requireArguments().getInt("args-input-type");

        MaterialAlertDialogBuilder mBuilder = new MaterialAlertDialogBuilder(this.requireContext());
        mBuilder.setTitle(title);

        ScrollView scrollView = new ScrollView(requireContext());
        editText = new EditText(requireContext(), null);
        editText.setSingleLine(isSingleLine);
        editText.setText(content);
        // Zero leaves the default type. A non-zero value is applied after setSingleLine and can
        // change the line mode set there.
        if (inputType != 0) editText.setInputType(inputType);
        editText.setHint("Enter something");
        // Single-line fields get a Done action on the keyboard. Multi-line fields instead use
        // smaller monospace text.
        if (isSingleLine) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setTextSize(14f);
            editText.setTypeface(Typeface.MONOSPACE);
        }
        LinearLayout linearLayout = new LinearLayout(requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(this.requireContext(), params, 8, 0);
        editText.setLayoutParams(params);
        scrollView.addView(editText);
        linearLayout.addView(scrollView);
        mBuilder.setView(linearLayout);

        // The null listener is only a placeholder. The real handler is attached in the show
        // listener and replaces the button's default click handling, so a failed check keeps the
        // dialog open instead of closing it.
        mBuilder.setPositiveButton(R.string.dialog_save, null);

        final AlertDialog alertDialog = mBuilder.create();
        BaseDialogFragment.setAdjustResize(alertDialog);
        // Runs each time the dialog is shown. The Save button hands the text to the listener with
        // the title and request code, and leaves the dialog open on an empty text (unless allowed)
        // or, for a file name, on a path separator.
        alertDialog.setOnShowListener(d -> alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String text = editText.getText().toString();
            // Whitespace-only text counts as empty, but text that passes is sent untrimmed. The
            // allow-empty flag is read from the arguments at click time.
            if (text.trim().isEmpty() && !requireArguments().getBoolean("args-allow-empty")) {
                editText.setError(getString(R.string.dialog_editor_error_empty));
                return;
            }
            // Only a forward slash is rejected; any other character is allowed in a file name.
            if (isFilename && text.contains("/")) {
                editText.setError(getString(R.string.dialog_editor_error_invalid_name));
                return;
            }
            // The dialog is dismissed before the listener runs.
            dismiss();
            listener.onEdited(title, text, requireArguments().getString("args-req-code"));
        }));
        return alertDialog;
    }

    public interface OnEditListener  {
        void onEdited(String title, String editedText, String reqCode);
    }

    /**
     * Writes under the same key onCreateDialog reads on recreation. editText must exist already, so
     * onCreateDialog has to have run.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putString("args-content", editText.getText().toString());
        super.onSaveInstanceState(outState);
    }

}
