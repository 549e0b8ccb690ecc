/*
 * Shows a list of strings from "args-list" with a search field that narrows it as the user types.
 * The adapter keeps an untouched copy of the items and a separate filtered list. Each keystroke
 * runs a StringListAdapterFilter over the full copy, and its results replace the filtered list.
 * Only the search text is saved across recreation, under "args-search"; the list is always read
 * again from the arguments. Taps and long presses go to dedicated listeners that hold this
 * fragment.
 */
package org.eu.thedoc.valbenex.common.dialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.ui.base.BaseDialogFragment;
import app.ui.support.TextWatcherAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.screens.common.controllers.CompositionDialogFragment;

public class GenericStringListWithSearchDialogFragment extends
	CompositionDialogFragment<GenericStringListWithSearchDialogFragment.StringItemListener> {

  /**
   * Latest search text. It is set from state in onCreateDialog and on every edit, and written out
   * in onSaveInstanceState.
   */
  public String searchText;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
	var data = savedInstanceState != null ? savedInstanceState : requireArguments();
	searchText = data.getString("args-search");

	var context = requireContext();
	var dialog = new MaterialAlertDialogBuilder(context);

	var layout = R.layout.dialog_note_links;
	var runCode = getComposition().getLayoutInflater();

	var contentView = runCode.inflate(layout, null);

	// Setup search input
	EditText searchInput = contentView.findViewById(R.id.searchLinks);
	searchInput.setSingleLine();
	searchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

	// Read from the arguments even when restoring, since only the search text goes into saved
	// state.
	var someList = requireArguments().getStringArrayList("args-list");
	var listView = (ListView) contentView.findViewById(R.id.listView);
	var adapter = new StringListAdapter(requireContext(), someList);
	listView.setAdapter(adapter);
	adapter.notifyDataSetChanged();

	dialog.setView(contentView);

	listView.setOnItemClickListener(new GenericStringItemClickListener(this));
	listView.setOnItemLongClickListener(new GenericStringItemLongClickListener(this));

	searchInput.addTextChangedListener(new TextWatcherAdapter() {
	  @Override
	  public void afterTextChanged(Editable s) {
		searchText = s.toString();
		// Filter.filter works on a background thread and publishes later, so this immediate notify
		// redraws the old list. The filtered list arrives in
		// StringListAdapterFilter.publishResults.
		adapter.getFilter().filter(s);
		adapter.notifyDataSetChanged();
	  }
	});

	AlertDialog mainDialog = dialog.create();
	BaseDialogFragment.setAdjustResize(mainDialog);
	// The show listener receives the search field, adapter and list view once the dialog is
	// visible.
	mainDialog.setOnShowListener(new GenericStringListOnShowListener(this, searchInput, adapter, listView));

	return mainDialog;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
	outState.putString("args-search", searchText);
	super.onSaveInstanceState(outState);
  }

  public interface StringItemListener {
	void onItemSelected(String id, String item);

	void onItemLongPressed(String item, String id);
  }

  /**
   * Count and item lookup read filteredItems, so the list shows whatever the last published filter
   * result put there.
   */
  public static final class StringListAdapter extends ArrayAdapter<String> {

	public final ArrayList<String> originalItems;
	public List<String> filteredItems;

	public StringListAdapter(Context context, ArrayList<String> items) {
	  // Three separate copies: the base class's list, originalItems and filteredItems. Clearing
	  // one does not empty the others.
	  super(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
	  this.originalItems = new ArrayList<>(items);
	  this.filteredItems = new ArrayList<>(items);
	}

	@Override
	public final int getCount() {
	  return filteredItems.size();
	}

	@Override
	public final String getItem(int position) {
	  return filteredItems.get(position);
	}

	@Override
	public final Filter getFilter() {
	  // A new filter on each call, always seeded with the full originalItems. Typing "ab" and then
	  // deleting back to "a" widens the results again instead of searching within the "ab" hits.
	  return new StringListAdapterFilter(this, originalItems);
	}
  }
}
