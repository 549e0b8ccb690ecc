package org.eu.thedoc.basemodule.screens.dialogs;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;

import p6.b_2;

import app.markdown.editor.DensityUtils;

import org.eu.thedoc.valbenex.R;

public class EditorDialogFragment extends BaseDialogFragment<EditorDialogFragment.OnEditListener> {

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
        edf.v6(bundle);
        return edf;
    }


    public EditText editText;

    @Override
    public final Dialog B6(Bundle savedInstanceState) {
        String title = this.requireArguments().getString("args-title");
        // After recreation the text saved by i6 replaces the original argument, so edits survive a
        // configuration change.
        String content = savedInstanceState == null ?
                this.requireArguments().getString("args-content") : savedInstanceState.getString("args-content");
        boolean isSingleLine = this.requireArguments().getBoolean("args-single-line");
        boolean isFilename = this.requireArguments().getBoolean("args-is-filename");
        int inputType = this.requireArguments().getInt("args-input-type");

        b_2 mBuilder = new b_2(this.requireContext());
        AlertController.AlertParams p = mBuilder.a;
        p.d = title;

        ScrollView scrollView = new ScrollView(requireContext());
        editText = new EditText(requireContext(), null);
        editText.setSingleLine(isSingleLine);
        editText.setText(content);
        // Zero keeps the EditText's default input type.
        if (inputType != 0) editText.setInputType(inputType);
        editText.setHint("Enter something");
        // Single-line input gets a Done action; multi-line input gets 14sp monospace text for
        // editing longer content.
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
        p.s = linearLayout;

        // A null listener is passed, so this call attaches no save handling itself.
        mBuilder.h(R.string.dialog_save, null);

        final AlertDialog alertDialog = mBuilder.a();
        BaseDialogFragment.configureDialog(alertDialog);
        // The listener gets the original content and the flags read above and runs each time the
        // dialog is shown.
        alertDialog.setOnShowListener(new io.EditorDialogShowListener(this, isFilename, content, title, isSingleLine));
        return alertDialog;
    }

    public interface OnEditListener  {
        void onEdited(String editedText, String title, String reqCode);
    }

    /**
     * Writes under the same key B6 reads on recreation. editText must exist already, so B6 has to
     * have run.
     */
    @Override
    public final void i6(Bundle outState) {
        outState.putString("args-content", editText.getText().toString());
        super.i6(outState);
    }

}
