/*
 * Icon-button handler that reports the row's current position through onIntegerInput to each host
 * view listener, then closes that row's swipe layout by title. It uses the same callback as a
 * group tap in ItemClickListener.
 */
package ui.btnorder;

import android.view.View;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderPresenter;

public final class PerItemPositionListener implements View.OnClickListener
	{

		public final ButtonOrderAdapter adapter;
		public final ButtonOrderAdapter.ButtonViewHolder holder;
		public final ButtonModel model;

		public PerItemPositionListener(ButtonModel model, ButtonOrderAdapter.ButtonViewHolder holder, ButtonOrderAdapter adapter){
			this.adapter = adapter;
			this.holder = holder;
			this.model = model;
		}

		@Override
		public void onClick(View v)
		{
			// The position is read at click time, so it reflects any moves made since the row was
			// bound.
			int position = this.holder.getBindingAdapterPosition();
			for (ButtonOrderPresenter.ButtonOrderView view: Collections.unmodifiableSet(this.adapter.host.outer.listeners))
			{
				view.onIntegerInput(position);
			}
			this.adapter.swipeHelper.close(model.title);
		}
	}
