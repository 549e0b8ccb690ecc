/*
 * Paging load-state callback that keeps a list at the top after a refresh. Type 0 treats the
 * target as a RecyclerView, and other types return without doing anything.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

public final class ScrollToTopOnLoadFunction implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final Object target;

    public ScrollToTopOnLoadFunction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0:
                androidx.paging.CombinedLoadStates loadStates = (androidx.paging.CombinedLoadStates) obj;
                RecyclerView recyclerView = (RecyclerView) target;
                // Only a finished refresh is acted on; the append and prepend states are not
                // checked.
                if (loadStates.getRefresh() instanceof androidx.paging.LoadState.NotLoading) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Without a LinearLayoutManager the position stays 0, so the scroll still
                    // happens.
                    int position = 0;
                    if (linearLayoutManager != null) {
                        position = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    }
                    // It scrolls only when the first item was already fully visible, so a list the
                    // user has scrolled down stays put; a result of -1, meaning nothing is fully
                    // visible, also skips the scroll.
                    if (position == 0) {
                        recyclerView.scrollToPosition(0);
                    }
                }
                return Unit.INSTANCE;
            default:
                // Only type 0 is used; the other type was a Room paging wrapper merged in here.
                return Unit.INSTANCE;
        }
    }
}
