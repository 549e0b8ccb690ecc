/*
 * Runs search and replace over the content captured when the listener was built, as a regex or as
 * literal text depending on the checkbox, then hands the result to the fragment's listener and
 * closes the dialog. A blank search field or any error leaves the dialog open.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.editor.EditorTextUtils;
import org.eu.thedoc.valbenex.R;

public final class SearchReplaceClickListener implements View.OnClickListener {
    public final SearchAndReplaceDialogFragment fragment;
    public final String content;
    public final MaterialCheckBox regexCheckBox;

    public SearchReplaceClickListener(SearchAndReplaceDialogFragment fragment, String content,
                                      MaterialCheckBox regexCheckBox) {
        this.fragment = fragment;
        this.content = content;
        this.regexCheckBox = regexCheckBox;
    }

    @Override
    public void onClick(View v) {
        var searchString = fragment.searchEditText.getText().toString();
        var replaceString = fragment.replaceEditText.getText().toString();
        if (EditorTextUtils.isBlank(searchString)) {
            fragment.searchEditText.setError(fragment.getString(R.string.dialog_style_content_error));
            fragment.searchEditText.requestFocus();
            return;
        }
        try {
            // Regex mode uses MULTILINE so ^ and $ match at each line; e.g. search a(b) with
            // replacement $1 turns "xab" into "xb", while literal mode matches a.b only as the
            // text a.b.
            var pattern = regexCheckBox.isChecked() ? Pattern.compile(searchString, Pattern.MULTILINE)
                    : Pattern.compile(searchString, Pattern.LITERAL);
            // in literal mode the replacement is taken as plain text too
            var editedString = pattern.matcher(content).replaceAll(
                    regexCheckBox.isChecked() ? replaceString : Matcher.quoteReplacement(replaceString));
            fragment.listener.onReplaceAll(editedString);
            fragment.dismiss();
        } catch (Exception e) {
            // Bad patterns or bad group references in the replacement throw; the message is shown
            // and nothing is replaced.
            fragment.onMessage(e.toString());
        }
    }
}
