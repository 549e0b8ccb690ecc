package org.eu.thedoc.valbenex.common.dialog;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

/**
 * Function with two behaviours chosen by type. The class expected of target depends on that type.
 */
public final class ScrollToTopOnLoadFunction implements pe.l_2 {
    public final int type;
    public final Object target;

    public ScrollToTopOnLoadFunction(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final Object h(Object obj) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0:
                v1.m_2 loadStates = (v1.m_2) obj;
                RecyclerView recyclerView = (RecyclerView) target;
                // With a layout manager, position is 0 or higher for the first visible view, or -1
                // when none is found. Without one it stays 0.
                if (loadStates.a instanceof v1.a0_2.c_2) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int position = 0;
                    if (linearLayoutManager != null) {
                        View firstVisible = linearLayoutManager.X0(0, linearLayoutManager.x(), true, false);
                        position = firstVisible == null ? -1 : RecyclerView.o_2.M(firstVisible);
                    }
                    // Scrolls only when position is 0, so a list already scrolled away from the
                    // start is left where it is.
                    if (position == 0) {
                        recyclerView.j0(0);
                    }
                }
                return Unit.INSTANCE;
            default:
                // Other types treat target as another function and call it with the argument
                // wrapped.
                pe.l_2 function = (pe.l_2) target;
                function.h(new y1.b_2((i2.c_2) obj));
                return Unit.INSTANCE;
        }
    }
}
