package org.eu.thedoc.valbenex.screens.settings.keyshortcuts;

import org.eu.thedoc.valbenex.databases.models.KeyModel;

import app.ui.base.BibTexScreenTarget;

/**
 * Observer base whose listeners receive the KeyModel of a tapped row.
 */
public abstract class KeyShortcutObservable extends BibTexScreenTarget<KeyShortcutObservable.ShortcutListener> {
    public static interface ShortcutListener {
        void onShortcutClick(KeyModel tag);
    }
}
