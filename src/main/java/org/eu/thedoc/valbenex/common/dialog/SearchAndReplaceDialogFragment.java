package org.eu.thedoc.valbenex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.Objects;

import app.ui.base.BaseDialogFragment;
import dialogs.DialogBuilder;
import app.markdown.editor.DensityUtils;

public class SearchAndReplaceDialogFragment extends BaseDialogFragment<SearchAndReplaceDialogFragment.SearchAndReplaceListener> {

    public EditText searchEditText;
    public EditText replaceEditText;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = q6().getString("args-content");
        String searchTerm = q6().getString("args-query");
        Objects.requireNonNull(content);

        DialogBuilder builder = new DialogBuilder(r6());
        AlertController.AlertParams params = builder.params;
        params.d = "Search And Replace";
        ScrollView scrollView = new ScrollView(r6());
        searchEditText = new EditText(r6());
        searchEditText.setSingleLine(true);
        searchEditText.setText(content);
        searchEditText.setHint("Search");
        searchEditText.setText(searchTerm);
        replaceEditText = new EditText(r6());
        replaceEditText.setSingleLine(true);
        replaceEditText.setHint("Replacement");
        replaceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        MaterialCheckBox matchRegexCheckBox = new MaterialCheckBox(K5(), null);
        matchRegexCheckBox.setText("Use Regex");
        LinearLayout linearLayout = new LinearLayout(
                r6());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DensityUtils.setMarginsDp(K5(), layoutParams, 8, 0);
        searchEditText.setLayoutParams(layoutParams);
        replaceEditText.setLayoutParams(layoutParams);
        matchRegexCheckBox.setLayoutParams(layoutParams);
        linearLayout.addView(searchEditText);
        linearLayout.addView(replaceEditText);
        linearLayout.addView(matchRegexCheckBox);
        scrollView.addView(linearLayout);
        params.s = scrollView;

        builder.setPositiveButton("Replace", null);
        AlertDialog dialog = builder.create();
        configureDialog(dialog);
        dialog.setOnShowListener(new SearchReplaceOnShowListener(this, content, matchRegexCheckBox));
        return dialog;
    }


    public interface SearchAndReplaceListener {
        void onReplace(String regex);
    }
}
