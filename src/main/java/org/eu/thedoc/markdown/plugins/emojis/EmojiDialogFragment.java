/*
 * Shows a dialog for picking an emoji: a single-line text field sits above a four-column grid.
 * Typing filters the grid, and tapping a cell reports the emoji to the host listener and closes
 * the dialog. The list itself loads when the fragment attaches. A ReferencesPresenter fills its
 * items on a background executor, then hands a copy to each registered callback on the main
 * executor, and here that callback submits the copy to the adapter. onDetach unregisters this
 * fragment, so loads that finish later no longer reach it.
 */
package org.eu.thedoc.markdown.plugins.emojis;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eu.thedoc.valbenex.R;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.emoji.EmojiAdapter;
import app.emoji.EmojiDialogShowListener;
import emoji.Emoji;
import emoji.Emojis;
import app.markdown.editor.DensityUtils;
import app.ui.base.BaseDialogFragment;
import app.ui.support.TextWatcherAdapter;
import markdown.render.ReferencesPresenter;

public class EmojiDialogFragment extends BaseDialogFragment<EmojiDialogFragment.EmojiSelectListener> implements ReferencesPresenter.Callback {

  public interface EmojiSelectListener {
    void onEmojiClick(Emoji emoji);
  }

  /**
   * Created in onAttach, which runs before onCreateDialog. It holds the emoji list, both executors
   * and the listener set.
   */
  public ReferencesPresenter emojiPresenter;
  /**
   * Created in onCreateDialog. Both onItemsLoaded and the text watcher feed it.
   */
  public EmojiAdapter emojiAdapter;

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    final MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
    // The field is built in code rather than inflated. The null background set below drops the
    // default underline, so the field sits flush above the grid.
    final AppCompatEditText editText = new AppCompatEditText(getContext(), null);
    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT);
    DensityUtils.setMargins(getContext(), lp, 8, 0);
    editText.setLayoutParams(lp);
    editText.setHint("Select Emoji");
    editText.setSingleLine();
    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    editText.setBackground(null);
    @SuppressLint("InflateParams") final View view = getLayoutInflater().inflate(R.layout.dialog_generic_with_recycler_view, null);
    // The vertical wrapper stacks the field over the inflated recycler layout and becomes the
    // dialog's whole content.
    final LinearLayout root = new LinearLayout(getContext());
    root.setLayoutParams(new LinearLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT));
    root.setOrientation(LinearLayout.VERTICAL);
    root.addView(editText);
    root.addView(view);
    dialogBuilder.setView(root);

    // Set up the RecyclerView
    final RecyclerView recyclerView = view.findViewById(R.id.dialog_generic_recyclerView);
    final int spanCount = 4; // Number of columns
    final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
    recyclerView.setLayoutManager(gridLayoutManager);
    emojiAdapter = new EmojiAdapter(emoji -> {
      // A tapped emoji goes back to the host, as the keyboard's done action does with the first.
      listener.onEmojiClick(emoji);
      dismiss();
    });
    recyclerView.setAdapter(emojiAdapter);

    // Each edit runs the adapter's filter again with the whole current text, so deleting
    // characters widens the results again.
    editText.addTextChangedListener(new TextWatcherAdapter() {
      @Override
      public void afterTextChanged(Editable s) {
        emojiAdapter.getFilter().filter(editText.getText());
      }
    });

    final AlertDialog editorDialog = dialogBuilder.create();
    setAdjustResize(editorDialog);
    editorDialog.setOnShowListener(new EmojiDialogShowListener(this, editText, view, gridLayoutManager));
    return editorDialog;
  }

  /**
   * Hands the loaded list to the adapter. It is reached through the presenter's main executor.
   */
  @Override
  public void onItemsLoaded(List<Emoji> references) {
    emojiAdapter.submitItems(references, true);
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    emojiPresenter = new ReferencesPresenter();
    emojiPresenter.addListener(this);
    emojiPresenter.executor.execute(() -> {
      // An empty list is seeded with every emoji, then handed to the listeners on the main thread.
      if (emojiPresenter.items.isEmpty()) {
        emojiPresenter.items.addAll(Emojis.all);
      }
      // The main thread gets a copy, so callbacks never iterate the presenter's list while the
      // background thread could still change it.
      List<Emoji> items = new ArrayList<>(emojiPresenter.items);
      emojiPresenter.mainExecutor.execute(() -> {
        for (ReferencesPresenter.Callback callback : Collections.unmodifiableSet(emojiPresenter.listeners)) {
          callback.onItemsLoaded(items);
        }
      });
    });
  }

  @Override
  public void onDetach() {
    // Unregistering stops a load that finishes after detach from touching this fragment's adapter.
    super.onDetach();
    emojiPresenter.removeListener(this);
  }
}
