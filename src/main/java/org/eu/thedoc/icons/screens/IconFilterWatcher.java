/*
 * Re-filters the icon adapter after each edit, reading the field's current text instead of the
 * Editable passed in.
 */
package org.eu.thedoc.icons.screens;

import android.text.Editable;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.support.TextWatcherAdapter;

public final class IconFilterWatcher extends TextWatcherAdapter {
  public final IconAdapter adapter;
  public final AppCompatEditText text;

  public IconFilterWatcher(IconAdapter adapter, AppCompatEditText text) {
    this.adapter = adapter;
    this.text = text;
  }

  @Override
  public void afterTextChanged(Editable s) {
    adapter.getFilter().filter(text.getText());
  }
}
