/*
 * Handles the Done key in the searchable string list dialog. If the filtered list's first item is
 * not null, it performs a click on row 0, so the list's own item-click handling decides the
 * result. If the filtered list is empty or its first item is null, it sends the typed text and the
 * fragment's "action-string" argument to the listener, then closes the dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final GenericStringListWithSearchDialogFragment fragment;
    public final GenericStringListWithSearchDialogFragment.StringListAdapter adapter;
    public final ListView listView;
    public final EditText searchInput;
    public final DialogInterface dialog;

    public SearchEditorActionListener(GenericStringListWithSearchDialogFragment fragment,
                               GenericStringListWithSearchDialogFragment.StringListAdapter adapter,
                               ListView listView, EditText searchInput,
                               DialogInterface dialog) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.listView = listView;
        this.searchInput = searchInput;
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_DONE) {
            if (adapter.filteredItems.size() > 0 && adapter.filteredItems.get(0) != null) {
                // A new row view is built only to pass to performItemClick; it is never attached
                // to the list.
                View v = adapter.getView(0, null, null);
                listView.performItemClick(v, 0, adapter.getItemId(0));
                return true;
            }

            fragment.listener.onItemSelected(searchInput.getText().toString(), fragment.getArguments().getString("action-string"));
            dialog.dismiss();
        }

        // Any IME action other than Done returns false, which leaves it to default handling.
        return false;
    }
}
