/*
 * Passes each new paging snapshot of key shortcuts to the controller's paging adapter. Submission
 * is tied to the fragment's view lifecycle, so the adapter stops collecting once that view is
 * destroyed.
 */
package app.keyshortcuts;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.paging.PagingData;

import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsController;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsFragment;
import org.eu.thedoc.valbenex.databases.models.KeyModel;

public final class ShortcutsObserver implements Observer<PagingData<KeyModel>> {

    public final KeyShortcutsFragment fragment;

    public ShortcutsObserver(KeyShortcutsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(PagingData<KeyModel> value) {
        KeyShortcutsFragment keyShortcutsFragment = this.fragment;
        KeyShortcutsController controller = keyShortcutsFragment.controller;
        // getViewLifecycleOwner throws if the fragment currently has no view, so this observer
        // must fire only while the view exists.
        LifecycleOwner viewLifecycleOwner = keyShortcutsFragment.getViewLifecycleOwner();
        Lifecycle lifecycle = viewLifecycleOwner.getLifecycle();
        controller.adapter.submitData(lifecycle, value);
    }
}
