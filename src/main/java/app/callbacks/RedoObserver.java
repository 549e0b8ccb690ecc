/*
 * Observer that copies a Boolean can-redo value onto the toolbar's custom redo button and redraws
 * only that row when its enabled state changes.
 */
package app.callbacks;

import androidx.lifecycle.Observer;

import java.util.Iterator;

import app.toolbar.ButtonGroupAdapter;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class RedoObserver implements Observer {
    public final ButtonGroupAdapter model;

    public RedoObserver(ButtonGroupAdapter model) {
        this.model = model;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean canRedo = (Boolean) obj;
        ButtonGroupAdapter adapter = this.model;
        java.util.List differ = adapter.getCurrentList();
        // looks up the custom redo button once and caches it
        if (adapter.redoButton == null) {
            for (Iterator iterator = differ.iterator(); iterator.hasNext();) {
                ButtonModel button = (ButtonModel) iterator.next();
                if (button.type.equals("type-custom") && "redo".equals(button.extra)) {
                    adapter.redoButton = button;
                }
            }
        }
        ButtonModel redo = adapter.redoButton;
        // Nothing is redrawn when the button is already in that state.
        if (redo != null && redo.enabled != canRedo.booleanValue()) {
            adapter.redoButton.enabled = canRedo;
            adapter.notifyItemChanged(differ.indexOf(adapter.redoButton));
        }
    }
}
