/*
 * Readies the search and replace dialog when shown: the cursor goes to the end of the search
 * field, the keyboard opens, the positive button is rerouted to SearchReplaceClickListener, and
 * Done on the replace field presses that button.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;

import app.markdown.editor.AndroidUtils;

public final class SearchReplaceOnShowListener implements DialogInterface.OnShowListener {
    public final SearchAndReplaceDialogFragment fragment;
    public final String content;
    public final MaterialCheckBox regexCheckBox;

    public SearchReplaceOnShowListener(SearchAndReplaceDialogFragment fragment, String content,
                                       MaterialCheckBox regexCheckBox) {
        this.fragment = fragment;
        this.content = content;
        this.regexCheckBox = regexCheckBox;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        fragment.searchEditText.setSelection(fragment.searchEditText.getText().length());
        AndroidUtils.showKeyboard(fragment.searchEditText);
        Button positiveButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
        // Overriding the button's listener here stops AlertDialog from closing on its own, so a
        // blank search or a bad pattern keeps the dialog open.
        positiveButton.setOnClickListener(new SearchReplaceClickListener(fragment, content, regexCheckBox));
        fragment.replaceEditText.setOnEditorActionListener(new EditorActionClickListener(positiveButton));
    }
}
