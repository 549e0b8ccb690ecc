/*
 * Forwards each value from an observed source to the dialog's adapter as paged data, tied to the
 * fragment's lifecycle.
 */
package dialogs;

import androidx.lifecycle.Observer;

import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecAdapter;
import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecDialogFragment;

import androidx.paging.PagingData;

public final class BriteTecObserver implements Observer<Object> {

    public final BriteTecDialogFragment fragment;
    public final BriteTecAdapter adapter;

    public BriteTecObserver(final BriteTecDialogFragment fragment, final BriteTecAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onChanged(Object t) {
        // The cast assumes every observed value is PagingData, so any other type throws
        // ClassCastException.
        PagingData value = (PagingData) t;
        adapter.submitData(fragment.getLifecycle(), value);
    }
}
