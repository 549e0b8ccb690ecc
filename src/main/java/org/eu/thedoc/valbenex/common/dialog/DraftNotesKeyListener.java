/*
 * Intercepts the back key in the draft notes dialog. When a search criteria string is present, it
 * clears the search field and consumes the event; otherwise the event is left unconsumed.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Implementation of {@link DialogInterface.OnKeyListener}
 */
public final class DraftNotesKeyListener implements DialogInterface.OnKeyListener {

    public final DraftNotesDialogFragment fragment;

    public DraftNotesKeyListener(DraftNotesDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the release of back is handled, so the key-down returns false and the field is
        // cleared once per press.
        if (!(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP))
            return false;
        if (!fragment.criteria.isEmpty()) {
            fragment.searchEditText.setText("");
            return true;
        }

        return false;
    }
}
