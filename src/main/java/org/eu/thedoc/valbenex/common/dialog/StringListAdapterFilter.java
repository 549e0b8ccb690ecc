/*
 * Filters the search dialog's string list and pushes each result into its adapter.
 */
package org.eu.thedoc.valbenex.common.dialog;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import filterlist.StringListFilter;
import filterlist.TagNameFunction;

public final class StringListAdapterFilter extends StringListFilter {

  public final GenericStringListWithSearchDialogFragment.StringListAdapter adapter;

  public StringListAdapterFilter(
	  GenericStringListWithSearchDialogFragment.StringListAdapter adapter,
	  ArrayList<String> originalItems) {
	super(originalItems, new TagNameFunction(0));
	this.adapter = adapter;
  }

  @Override
  public final void publishResults(final CharSequence c, final Filter.FilterResults filterResults) {
	// The result list becomes filteredItems, which getCount and getItem read. The base list is
	// then cleared and refilled from it, and a notify redraws the view.
	adapter.filteredItems = (List<String>) filterResults.values;
	adapter.clear();
	adapter.addAll(adapter.filteredItems);
	adapter.notifyDataSetChanged();
  }
}
