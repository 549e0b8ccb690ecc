/*
 * Clears the wrapped TextInputLayout's error after every text change, so an error shown for a
 * field disappears as soon as the user edits it.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.text.Editable;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.support.TextWatcherAdapter;

public final class ClearErrorWatcher extends TextWatcherAdapter {

    private final TextInputLayout layout;

    public ClearErrorWatcher(final TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void afterTextChanged(Editable s) {
        layout.setError(null);
    }
}
