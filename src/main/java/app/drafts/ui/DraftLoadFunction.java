/*
 * Takes each combined load state and reads only its refresh part. The host's drawer is enabled
 * exactly while that refresh is Loading, and disabled for NotLoading or Error.
 */
package app.drafts.ui;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.eu.thedoc.valbenex.screens.notedraft.DraftNotesView;

/**
 * Load-state listener of the draft list: the host's progress shows while the list refreshes.
 */
public final class DraftLoadFunction implements Function1<CombinedLoadStates, Unit> {
    public final DraftNotesView view;
    public final int kind;

    public DraftLoadFunction(DraftNotesView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public Unit invoke(CombinedLoadStates states) {
        view.host.setDrawerEnabled(states.getRefresh() instanceof LoadState.Loading);
        return Unit.INSTANCE;
    }
}
