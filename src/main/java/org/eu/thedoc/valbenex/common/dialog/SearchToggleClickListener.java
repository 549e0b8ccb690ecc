/*
 * Switches the notes list dialog between its search mode and its browsing mode from one button.
 * Opening shows the search bar, raises the keyboard with the cursor at the end, and hides the
 * repository spinner and the sort button. Closing clears any query, hides the bar, shows those two
 * controls again and turns the button's icon from cancel back to search. Only the visibility of
 * the search layout is checked, so it must stay in step with the icon.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.textfield.TextInputEditText;

import org.eu.thedoc.valbenex.R;
import app.markdown.editor.AndroidUtils;

public final class SearchToggleClickListener implements View.OnClickListener {
    public final NoteModelsListDialogFragment fragment;

    public SearchToggleClickListener(NoteModelsListDialogFragment noteModelsListDialogFragment) {
        this.fragment = noteModelsListDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        NoteModelsListDialogFragment noteModelsListDialogFragment = this.fragment;
        // An open search bar is closed; anything else, gone or invisible, is opened.
        if (noteModelsListDialogFragment.searchLayout.getVisibility() == View.VISIBLE) {
            // The text is cleared only when criteria is non-empty, so closing an empty search does
            // not fire another text change.
            if (!noteModelsListDialogFragment.criteria.isEmpty()) {
                Timber.i("clearing: %s", noteModelsListDialogFragment.criteria);
                noteModelsListDialogFragment.searchEditText.setText("");
            }
            noteModelsListDialogFragment.searchLayout.setVisibility(View.GONE);
            noteModelsListDialogFragment.repoSpinner.setVisibility(View.VISIBLE);
            noteModelsListDialogFragment.sortButton.setVisibility(View.VISIBLE);
            AppCompatImageButton searchButton = noteModelsListDialogFragment.searchButton;
            Resources resources = noteModelsListDialogFragment.requireContext().getResources();
            Resources.Theme theme = noteModelsListDialogFragment.requireContext().getTheme();
            // Loading the drawable with the context's theme resolves any theme attributes it uses;
            // the search icon shows that the next click opens the bar.
            searchButton.setImageDrawable(resources.getDrawable(R.drawable.ic_search, theme));
            return;
        }
        // The layout is made visible first, because the field must be visible before it can take
        // focus for the keyboard.
        noteModelsListDialogFragment.searchLayout.setVisibility(View.VISIBLE);
        AndroidUtils.showKeyboard(noteModelsListDialogFragment.searchEditText);
        TextInputEditText textInputEditText = noteModelsListDialogFragment.searchEditText;
        textInputEditText.setSelection(textInputEditText.getText().length());
        noteModelsListDialogFragment.repoSpinner.setVisibility(View.GONE);
        noteModelsListDialogFragment.sortButton.setVisibility(View.GONE);
        AppCompatImageButton searchButton = noteModelsListDialogFragment.searchButton;
        Resources resources = noteModelsListDialogFragment.requireContext().getResources();
        Resources.Theme theme = noteModelsListDialogFragment.requireContext().getTheme();
        // The cancel icon shows that the next click closes the search.
        searchButton.setImageDrawable(resources.getDrawable(R.drawable.ic_cancel, theme));
    }
}
