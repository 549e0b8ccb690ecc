/*
 * Handles a tap on a row's front. For a group, the row's current position goes to onIntegerInput
 * on every host view listener. Any other type has its switch flipped, which fires that row's
 * CheckedChangeListener. Either way all swipe rows are closed afterwards.
 */
package ui.btnorder;

import android.view.View;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderPresenter;

public final class ItemClickListener implements View.OnClickListener
	{

		public final ButtonModel model;
		public final ButtonOrderAdapter.ButtonViewHolder holder;
		public final ButtonOrderAdapter adapter;

		public ItemClickListener(ButtonModel model, ButtonOrderAdapter.ButtonViewHolder holder, ButtonOrderAdapter adapter)
		{
			this.adapter = adapter;
			this.model = model;
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			if (this.model.type.equals("type-group"))
			{
				// The position is read at click time, not at bind time.
				int position = this.holder.getBindingAdapterPosition();
				for (ButtonOrderPresenter.ButtonOrderView view: Collections.unmodifiableSet(this.adapter.host.outer.listeners))
				{
					view.onIntegerInput(position);
				}
			}
			else
			{
				// Toggling through setChecked lets the checked-change listener carry out the model
				// update.
				this.holder.switchView.setChecked(!this.holder.switchView.isChecked());
			}

			this.adapter.swipeHelper.closeAll();
		}
	}
