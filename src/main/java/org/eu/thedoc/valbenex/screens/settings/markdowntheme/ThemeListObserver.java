package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import androidx.lifecycle.Observer;

import themeui.ThemeSelectionCallback;

import adapters.ObserverWrapper;

import functions.ObservedSource;

/**
 * Forwards each LiveData value to the callback. Equality and hash follow the callback, so two
 * wrappers around one callback count as the same observer.
 */
public final class ThemeListObserver implements Observer, ObserverWrapper {

    public final ThemeSelectionCallback callback;

    public ThemeListObserver(ThemeSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final ObservedSource<?> getObservedSource() {
        return callback;
    }

    @Override
    public final void onChanged(Object t) {
        callback.invoke(t);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only objects that are both Observer and ObserverWrapper can compare equal.
        if (!(obj instanceof Observer) || !(obj instanceof ObserverWrapper)) {
            return false;
        }
        ObservedSource<?> source = ((ObserverWrapper) obj).getObservedSource();
        return this.callback.equals(source);
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
