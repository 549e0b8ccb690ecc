/*
 * Holds one androidx PagingConfig: page size 40, prefetch distance 20, placeholders on, initial
 * load size and maximum size both 200.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import androidx.paging.PagingConfig;

public final class ButtonsLayout {
    public final PagingConfig bounds;

    public ButtonsLayout() {
        this.bounds = new PagingConfig(40, 20, true, 200, 200);
    }
}
