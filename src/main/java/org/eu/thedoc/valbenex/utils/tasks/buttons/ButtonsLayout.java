package org.eu.thedoc.valbenex.utils.tasks.buttons;

import v1.CacheConfig;

public final class ButtonsLayout {
    public final CacheConfig bounds;

    /**
     * Every instance builds its own bounds from the same four constants.
     */
    public ButtonsLayout() {
        this.bounds = new CacheConfig(40, 20, 200, 200);
    }
}
