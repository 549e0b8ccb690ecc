/*
 * On a long press in the searchable string list, hands the pressed string and the "action-string"
 * argument to the listener's long-press callback and closes the dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class GenericStringItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final GenericStringListWithSearchDialogFragment fragment;

    public GenericStringItemLongClickListener(GenericStringListWithSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        var listItem = (String) adapterView.getAdapter().getItem(position);
        var bundle = fragment.requireArguments();
        fragment.listener.onItemLongPressed(listItem, bundle.getString("action-string"));
        fragment.dismiss();
        // Returning true consumes the long press, so it does not also count as a normal item
        // click.
        return true;
    }
}
