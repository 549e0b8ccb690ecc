package app.keyshortcuts;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.a0_2;
import androidx.lifecycle.j0_2;

import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsController;
import org.eu.thedoc.valbenex.screens.settings.keyshortcuts.KeyShortcutsFragment;

import bibtex.BibTexState;

public final class ShortcutsObserver implements j0_2 {

    public final KeyShortcutsFragment fragment;

    public ShortcutsObserver(KeyShortcutsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void b(Object obj) {
        // Every emitted value must be a BibTexState, or this throws ClassCastException.
        BibTexState value = (BibTexState) obj;
        KeyShortcutsFragment keyShortcutsFragment = this.fragment;
        KeyShortcutsController controller = keyShortcutsFragment.controller;
        // The owner is fetched on every emission, so the adapter always gets the current one
        // together with the new value.
        i0_2 viewLifecycleOwner = keyShortcutsFragment.getViewLifecycleOwner();
        viewLifecycleOwner.b();
        a0_2 lifecycle = viewLifecycleOwner.d;
        controller.adapter.q(lifecycle, value);
    }
}
