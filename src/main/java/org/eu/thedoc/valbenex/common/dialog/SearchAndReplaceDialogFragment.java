/*
 * Builds a search-and-replace dialog entirely in code: a search field, a replacement field and a
 * "Use Regex" checkbox stacked vertically inside a scroll view. The content to search and the
 * initial query come from the fragment arguments. The Replace button gets no listener when it is
 * built; SearchReplaceOnShowListener is given the fragment, the content and the checkbox once the
 * dialog is shown. Listener.onReplaceAll is the callback for the resulting text.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.Objects;

import app.ui.base.BaseDialogFragment;
import app.markdown.editor.DensityUtils;

public class SearchAndReplaceDialogFragment extends BaseDialogFragment<SearchAndReplaceDialogFragment.Listener> {

    public EditText searchEditText;
    public EditText replaceEditText;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = requireArguments().getString("args-content");
        String searchTerm = requireArguments().getString("args-query");
        // A missing "args-content" throws a NullPointerException here, while a missing query is
        // allowed and only leaves the search field empty.
        Objects.requireNonNull(content);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
        builder.setTitle("Search And Replace");
        ScrollView scrollView = new ScrollView(requireContext());
        searchEditText = new EditText(requireContext());
        searchEditText.setSingleLine(true);
        searchEditText.setText(content);
        searchEditText.setHint("Search");
        searchEditText.setText(searchTerm);
        replaceEditText = new EditText(requireContext());
        replaceEditText.setSingleLine(true);
        replaceEditText.setHint("Replacement");
        // The replacement field shows a Done action on the keyboard; the search field keeps the
        // default.
        replaceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        MaterialCheckBox matchRegexCheckBox = new MaterialCheckBox(requireContext(), null);
        matchRegexCheckBox.setText("Use Regex");
        LinearLayout linearLayout = new LinearLayout(
                requireContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A single LayoutParams object is shared by all three children, so they get the same full
        // width and the same margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMargins(requireContext(), layoutParams, 8, 0);
        searchEditText.setLayoutParams(layoutParams);
        replaceEditText.setLayoutParams(layoutParams);
        matchRegexCheckBox.setLayoutParams(layoutParams);
        linearLayout.addView(searchEditText);
        linearLayout.addView(replaceEditText);
        linearLayout.addView(matchRegexCheckBox);
        // A ScrollView holds only one direct child, so the fields are wrapped in the vertical
        // LinearLayout.
        scrollView.addView(linearLayout);
        builder.setView(scrollView);

        builder.setPositiveButton("Replace", null);
        AlertDialog dialog = builder.create();
        setAdjustResize(dialog);
        // The checkbox is not kept in a field, so the show listener receives it directly along
        // with the content.
        dialog.setOnShowListener(new SearchReplaceOnShowListener(this, content, matchRegexCheckBox));
        return dialog;
    }


    public interface Listener {
        void onReplaceAll(String text);
    }
}
