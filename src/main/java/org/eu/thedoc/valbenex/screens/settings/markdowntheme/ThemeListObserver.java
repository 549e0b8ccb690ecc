/*
 * Adapts a ThemeSelectionCallback into a LiveData Observer that passes each change to the
 * callback's invoke. As a FunctionAdapter it exposes the callback as its delegate, and equals and
 * hashCode both follow that callback, so two observers wrapping equal callbacks compare equal.
 */
package org.eu.thedoc.valbenex.screens.settings.markdowntheme;

import androidx.lifecycle.Observer;

import themeui.ThemeSelectionCallback;

import kotlin.Function;
import kotlin.jvm.internal.FunctionAdapter;

public final class ThemeListObserver implements Observer, FunctionAdapter {

    public final ThemeSelectionCallback callback;

    public ThemeListObserver(ThemeSelectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Function<?> getFunctionDelegate() {
        return callback;
    }

    @Override
    public final void onChanged(Object t) {
        callback.invoke(t);
    }

    @Override
    public final boolean equals(Object obj) {
        // Only objects that are both Observer and FunctionAdapter can compare equal.
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        Function<?> source = ((FunctionAdapter) obj).getFunctionDelegate();
        return this.callback.equals(source);
    }

    @Override
    public final int hashCode() {
        return this.callback.hashCode();
    }
}
