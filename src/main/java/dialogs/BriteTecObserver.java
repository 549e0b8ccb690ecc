package dialogs;

import androidx.lifecycle.j0_2;

import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecAdapter;
import org.eu.thedoc.valbenex.common.dialog.britetec.BriteTecDialogFragment;

import v1.BibTexState;

public final class BriteTecObserver implements j0_2 {

    public final BriteTecDialogFragment fragment;
    public final BriteTecAdapter adapter;

    public BriteTecObserver(final BriteTecDialogFragment fragment, final BriteTecAdapter adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void b(Object t) {
        BibTexState value = (BibTexState) t;
        adapter.submitData(fragment.T2, value);
    }
}
