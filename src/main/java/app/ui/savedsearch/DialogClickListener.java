/*
 * Click listener with two behaviours chosen by mode. Mode 0 validates the edit dialog's name and
 * search fields and then saves. Any other mode starts an activity with a stored intent.
 */
package app.ui.savedsearch;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import io.ValidationUtils;

import search.FtsQueryFormatter;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.savedsearches.SavedSearchEditDialog;
import org.eu.thedoc.valbenex.widgets.intents.AddNoteActivity;

public final class DialogClickListener implements View.OnClickListener {

    /**
     * 0 selects the save-button behaviour; any other value starts an activity.
     */
    public final int mode;

    /**
     * Holds a SavedSearchEditDialog in mode 0 and an AddNoteActivity otherwise; a mismatch throws
     * ClassCastException on click.
     */
    public final Object owner;

    /**
     * Holds a DialogInterface in mode 0 and an Intent otherwise.
     */
    public final Object payload;

    public DialogClickListener(int mode, Object owner, Object payload) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: {
                SavedSearchEditDialog dialog = (SavedSearchEditDialog) owner;
                DialogInterface dialogInterface = (DialogInterface) payload;
                // The name is checked before the search text, so when both are blank only the name
                // field shows an error. The dialog stays open until both fields have text.
                if (ValidationUtils.isBlank(dialog.nameEditText)) {
                    dialog.nameEditText.setError(dialog.getString(R.string.dialog_saved_search_edit_text_view_name_error));
                } else if (ValidationUtils.isBlank(dialog.searchEditText)) {
                    dialog.searchEditText.setError(dialog.getString(R.string.dialog_saved_search_edit_text_view_search_error));
                } else {
                    // The formatted query, not the raw text, is stored in uid. The two false flags
                    // are passed straight through to the formatter.
                    String q = FtsQueryFormatter.format(dialog.searchEditText.getText().toString(), false, false);
                    dialog.savedSearch.name = dialog.nameEditText.getText().toString();
                    dialog.savedSearch.uid = q;
                    dialog.listener.onSavedSearchSaved(dialog.savedSearch);
                    // Dismissal comes last, after the listener has received the updated saved
                    // search.
                    dialogInterface.dismiss();
                }
                break;
            }
            default: {
                AddNoteActivity activity = (AddNoteActivity) owner;
                Intent syncIntent = (Intent) payload;
                activity.startActivity(syncIntent);
                break;
            }
        }
    }
}
