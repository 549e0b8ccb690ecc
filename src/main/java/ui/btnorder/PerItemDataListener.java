/*
 * Edit-button handler that passes the row's current position and its bound model to onButtonEdit
 * on each host view listener, then closes only that row's swipe layout, found by title.
 */
package ui.btnorder;

import android.view.View;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderPresenter;

public final class PerItemDataListener implements View.OnClickListener
	{

		public final ButtonOrderAdapter adapter;
		public final ButtonOrderAdapter.ButtonViewHolder holder;
		public final ButtonModel model;

		public PerItemDataListener(ButtonModel model, ButtonOrderAdapter.ButtonViewHolder holder, ButtonOrderAdapter adapter){
			this.adapter = adapter;
			this.holder = holder;
			this.model = model;
		}

		@Override
		public void onClick(View v)
		{
			// The position comes from the holder at click time, while the model is the one
			// captured when the row was bound.
			int position = this.holder.getBindingAdapterPosition();
			for (ButtonOrderPresenter.ButtonOrderView view: Collections.unmodifiableSet(this.adapter.host.outer.listeners))
			{
				view.onButtonEdit(position, this.model);
			}
			this.adapter.swipeHelper.close(this.model.title);
		}
	}
