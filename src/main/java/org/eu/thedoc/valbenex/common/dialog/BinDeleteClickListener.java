/*
 * Click handler for the bin sheet that passes the sheet's note to the listener's onRestore
 * callback and then closes the sheet.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

public final class BinDeleteClickListener implements View.OnClickListener {
    public final BinBottomSheetDialogFragment fragment;

    public BinDeleteClickListener(BinBottomSheetDialogFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The restore callback runs before the dialog is dismissed.
        fragment.listener.onRestore(this.fragment.note);
        fragment.dismiss();
    }
}
