/*
 * Lets the back key clear an active search in the gallery-models dialog: while the fragment's
 * criteria are not blank, releasing back resets every criterion and empties the search box.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

final public class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    public final GalleryModelsDialogFragment fragment;

    public BackKeyDismissListener(
            GalleryModelsDialogFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release is checked, so the key-down half of the same press falls through and
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (!fragment.criteria.isBlank()) {
                fragment.criteria.name = "";
                fragment.criteria.text = "";
                fragment.criteria.size = 0;
                fragment.criteria.unused = false;
                fragment.searchInput.setText("");
                // Returning true consumes the press and keeps the dialog open; with blank
                // criteria, false leaves the key to default handling.
                return true;
            }
        }
        return false;
    }
}
