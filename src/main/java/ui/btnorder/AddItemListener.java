/*
 * Appends its model to the end of the host adapter's list when clicked.
 */
package ui.btnorder;

import android.view.View;

import java.util.ArrayList;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderScreen;

public final class AddItemListener implements View.OnClickListener
	{
		public final ButtonOrderScreen.Host host;
		public final ButtonModel item;

		public AddItemListener(ButtonOrderScreen.Host host, ButtonModel item)
		{
			this.host = host;
			this.item = item;
		}

		@Override
		public void onClick(View v)
		{
			ButtonOrderAdapter adapter = this.host.outer.adapter;
			// getItems returns a new list, so the add below changes nothing on screen until
			// submitList diffs the copy against the current list.
			ArrayList<Object> items = adapter.getItems();

			items.add(this.item);
			adapter.submitList(items);
		}
	}
