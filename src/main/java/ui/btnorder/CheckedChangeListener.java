/*
 * Writes a switch's new state into the model at the holder's current position and then resubmits
 * the list.
 */
package ui.btnorder;

import timber.log.Timber;

import android.widget.CompoundButton;

import java.util.ArrayList;


import org.eu.thedoc.valbenex.databases.models.ButtonModel;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{

		public final ButtonOrderAdapter.ButtonViewHolder holder;
		public final ButtonOrderAdapter adapter;

		public CheckedChangeListener(ButtonOrderAdapter adapter, ButtonOrderAdapter.ButtonViewHolder holder)
		{
			this.adapter = adapter;
			this.holder = holder;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			// The position is read at change time; an unbound holder gives NO_POSITION (-1), and
			// items.get then throws.
			final int pos = this.holder.getBindingAdapterPosition();
			Timber.i(".pos %s .enabled %s", pos, isChecked);

			ArrayList<Object> items = this.adapter.getItems();
			ButtonModel buttonModel = (ButtonModel) items.get(pos);
			// The model object is the one the current list also holds, so it changes in place
			// before submitList runs.
			buttonModel.enabled = isChecked;

			adapter.submitList(items);
		}
	}
