/*
 * Prepares the searchable string list dialog once it is visible: the saved search text is put back
 * in the input with the cursor at its end, the keyboard is shown, and a SearchEditorActionListener
 * is attached that gets the adapter, list, input and the dialog itself.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import app.markdown.editor.AndroidUtils;

public final class GenericStringListOnShowListener implements DialogInterface.OnShowListener {
    public final GenericStringListWithSearchDialogFragment fragment;
    public final EditText input;
    public final GenericStringListWithSearchDialogFragment.StringListAdapter itemHandler;
    public final ListView listView;

    public GenericStringListOnShowListener(GenericStringListWithSearchDialogFragment fragment,
                                           EditText input,
                                           GenericStringListWithSearchDialogFragment.StringListAdapter itemHandler,
                                           ListView listView) {
        this.fragment = fragment;
        this.input = input;
        this.itemHandler = itemHandler;
        this.listView = listView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        input.setText(fragment.searchText);
        // searchText must not be null, as its length places the cursor after the restored text.
        input.setSelection(fragment.searchText.length());
        AndroidUtils.showKeyboard(input);
        input.setOnEditorActionListener(new SearchEditorActionListener(fragment, itemHandler, listView, input, dialogInterface));
    }
}
