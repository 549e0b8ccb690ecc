/*
 * Registry of views, each of which receives a raw, untyped button list through showButtons.
 */
package org.eu.thedoc.valbenex.utils.tasks.buttons;

import java.util.ArrayList;

import org.eu.thedoc.basemodule.common.ListenerNotifier;

public final class ButtonsPresenter extends ListenerNotifier<ButtonsPresenter.View> {
    /* ===== ButtonsPresenter.View ===== */

    public interface View extends ListenerNotifier.Listener {

        void showButtons(ArrayList buttons);
    }
}
