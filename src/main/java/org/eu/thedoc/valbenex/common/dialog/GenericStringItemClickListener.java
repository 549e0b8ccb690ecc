/*
 * On a tap in the searchable string list, passes the tapped string and the "action-string"
 * argument to the fragment's listener, then closes the dialog.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class GenericStringItemClickListener implements AdapterView.OnItemClickListener {
    public final GenericStringListWithSearchDialogFragment fragment;

    public GenericStringItemClickListener(GenericStringListWithSearchDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        var listItem = (String) adapterView.getAdapter().getItem(position);
        // requireArguments throws if the fragment has no arguments; a missing key gives null.
        var bundle = fragment.requireArguments();
        fragment.listener.onItemSelected(listItem, bundle.getString("action-string"));
        fragment.dismiss();
    }
}
