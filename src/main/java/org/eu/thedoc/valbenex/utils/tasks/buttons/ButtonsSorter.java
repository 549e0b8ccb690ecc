/*
 * Listener registry whose listeners get a title-to-position map, the kept buttons and the disabled
 * entries; ButtonIndexer builds those three collections and posts them through this sorter's
 * mainExecutor.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ButtonsSorter extends ListenerNotifier<ButtonsSorter.Listener> {
    /* ===== ButtonsSorter.Listener ===== */

    public interface Listener extends ListenerNotifier.Listener {

        void onButtonsPrepared(LinkedHashMap titles, ArrayList indexedButtons, ArrayList indexedDisabledButtons);
    }
}
