/*
 * Handles a click for one of two adapters. With actionType 0 the payload is an icon code, which is
 * passed to the icon adapter's click listener as a FontTag with an empty label. With any other
 * value the payload is a button model from the order list: unless its type is "type-plugin" it is
 * removed with an undo snackbar, and in either case the row's swipe menu is then closed. The
 * context and payload are cast by the action type, so a mismatch throws ClassCastException.
 */
package app.ui.icons;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.eu.thedoc.icons.screens.IconAdapter;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderScreen;

import filterlist.SubmitListAdapter;
import iconfont.FontTag;
import ui.btnorder.AddItemListener;
import ui.btnorder.ButtonOrderAdapter;

/**
 * Click listener shared by the icon grid and the button order list; {@link #actionType} picks
 * the adapter it works for.
 */
public final class IconActionClickListener implements View.OnClickListener {
	public final int actionType;
	public final SubmitListAdapter context;
	public final Object payload;

	public IconActionClickListener(SubmitListAdapter context, Object payload, int actionType) {
		this.actionType = actionType;
		this.context = context;
		this.payload = payload;
	}

	@Override
	public void onClick(View view) {
		switch (actionType) {
			case 0: {  // IconAdapter
				IconAdapter adapter = (IconAdapter) context;
				String iconCode = (String) payload;
				adapter.clickListener.onIconSelected("", new FontTag(iconCode));
				break;
			}
			default: {  // ButtonOrderAdapter
				ButtonOrderAdapter adapter = (ButtonOrderAdapter) context;
				ButtonModel button = (ButtonModel) payload;
				ButtonOrderScreen.Host callback = adapter.host;
				ButtonOrderScreen screen = callback.outer;

				if (!button.type.equals("type-plugin")) {
					// Deletable button — remove with undo snackbar
					ButtonOrderAdapter buttonAdapter = screen.adapter;
					// The list is read, changed and handed back through setItems so that the
					// adapter shows the removal; the undo action gets the host callback and the
					// removed button.
					ArrayList<Object> mutableList = buttonAdapter.getItems();
					mutableList.remove(button);
					buttonAdapter.setItems(mutableList);

					Snackbar snackbar = Snackbar.make(screen.recyclerView,
							screen.getString(R.string.fragment_buttons_sort_order_button_deleted),
							Snackbar.LENGTH_SHORT);
					snackbar.setAction(snackbar.getContext().getText(R.string.action_undo), new AddItemListener(callback, button));
					snackbar.show();
				}
				// The swipe menu is closed by the button's title on both paths, so a click on a
				// plugin button only closes its row.
				adapter.swipeHelper.close(button.title);
				break;
			}
		}
	}
}
