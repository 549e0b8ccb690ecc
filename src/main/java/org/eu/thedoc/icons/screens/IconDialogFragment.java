/*
 * Builds an icon-picker dialog in code. A single-line search field sits above a reused recycler
 * layout that shows icons four per row. Typing feeds the adapter's filter through
 * IconFilterWatcher, and a tapped icon is routed through an IconSelectionForwarder built on this
 * fragment. The show listener receives the field, adapter, layout and grid manager once the dialog
 * is shown.
 */
package org.eu.thedoc.icons.screens;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseDialogFragment;
import app.ui.icons.IconDialogShowListener;
import app.ui.icons.IconSelectionForwarder;
import iconfont.FontTag;
import app.markdown.editor.DensityUtils;

import org.eu.thedoc.valbenex.R;

public class IconDialogFragment extends BaseDialogFragment<IconDialogFragment.IconPickListener> {
  @Override
  public final Dialog onCreateDialog(Bundle bundle) {
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());

    // Create search field
    AppCompatEditText text = new AppCompatEditText(requireContext(), null);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    DensityUtils.setMargins(requireContext(), params, 8, 0);
    text.setLayoutParams(params);
    text.setHint("Select Icon");
    text.setSingleLine();
    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
    text.setImeOptions(EditorInfo.IME_ACTION_DONE);
    // Setting the background to null removes the field's default background drawable.
    text.setBackground(null);

    // Reuse layout for RecyclerView
    View recyclerViewLayout = getLayoutInflater().inflate(R.layout.dialog_generic_with_recycler_view, null);

    LinearLayout mainLayout = new LinearLayout(requireContext());
    mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    mainLayout.setOrientation(LinearLayout.VERTICAL);

    mainLayout.addView(text);
    mainLayout.addView(recyclerViewLayout);

    // Init dialog
    builder.setView(mainLayout);

    RecyclerView recyclerView = recyclerViewLayout.findViewById(R.id.dialog_generic_recyclerView);
    // The same manager instance is passed to the show listener later, so both work on one grid.
    GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 4);
    recyclerView.setLayoutManager(layoutManager);
    IconSelectionForwarder callback = new IconSelectionForwarder(this);
    IconAdapter adapter = new IconAdapter(requireContext(), callback);
    recyclerView.setAdapter(adapter);

    // Connect search field with filtering
    text.addTextChangedListener(new IconFilterWatcher(adapter, text));
    // Filtering is connected before the dialog is created, so the first keystroke already narrows
    // the list.
    AlertDialog dialog = builder.create();
    setAdjustResize(dialog);
    dialog.setOnShowListener(new IconDialogShowListener(this, text, adapter, recyclerViewLayout, layoutManager));
    return dialog;
  }

  /**
   * Receives the picked icon. IconAdapter's click handler gives the forwarder an empty string in
   * the first position and the tag in the second.
   */
  public interface IconPickListener {
    void onIconSelected(String documentId, FontTag tag);
  }
}
