/*
 * Shows a reorderable list of button models, each in a swipe-reveal row with a toggle and edit,
 * icon, columns and delete actions. Changes from dragging, toggling or adding all copy the current
 * list through getItems, edit the copy, and hand it back to submitList, which diffs it with
 * DIFF_CALLBACK. Rows are registered in one SwipeLayoutManager by title, so the title serves as
 * identity for both diffing and swipe state. Row actions are delegated to small listener objects
 * that call back into the adapter, its swipe helper and the host's view listeners.
 */
package ui.btnorder;

import androidx.appcompat.widget.TooltipCompat;
import timber.log.Timber;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.icons.IconActionClickListener;
import app.ui.support.SwipeCallback;

import filterlist.SubmitListAdapter;


import org.eu.thedoc.basemodule.screens.widgets.SwipeLayoutManager;
import org.eu.thedoc.basemodule.screens.widgets.SwipeRevealLayout;
import org.eu.thedoc.valbenex.R;
import org.eu.thedoc.valbenex.common.dialog.DialogButtonClickListener;
import org.eu.thedoc.valbenex.databases.models.ButtonModel;
import org.eu.thedoc.valbenex.screens.btnorder.ButtonOrderScreen;

public final class ButtonOrderAdapter extends SubmitListAdapter implements SwipeCallback.ItemMoveCallback
{
	public static final DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback()
	{
		@Override
		public boolean areContentsTheSame(@NonNull Object oldModel, @NonNull Object newModel)
		{
			// Content equality is left to ButtonModel.equals.
			return ((ButtonModel) oldModel).equals((ButtonModel) newModel);
		}

		@Override
		public boolean areItemsTheSame(@NonNull Object oldModel, @NonNull Object newModel)
		{
			ButtonModel old = (ButtonModel) oldModel;
			ButtonModel ne = (ButtonModel) newModel;

			// Title alone decides identity; a null old title throws NullPointerException.
			return old.title.equals(ne.title);
		}

	};

	@SuppressWarnings("FieldCanBeLocal")
	public final Context context;
	public final LayoutInflater inflater;
	public final ButtonOrderScreen.Host host;
	/**
	 * Holds swipe state keyed by title across rebinds.
	 */
	public final SwipeLayoutManager swipeHelper;

	public ButtonOrderAdapter(Context context, @NonNull ArrayList<Object> items, ButtonOrderScreen.Host host)
	{
		super(DIFF_CALLBACK);
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.host = host;
		this.swipeHelper = new SwipeLayoutManager();
		// The initial items go through the same submitList path as later updates.
		this.submitList(items);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		ButtonViewHolder theHolder = (ButtonViewHolder) holder;
		ButtonModel model = (ButtonModel) getItem(position);

		// Rows without a model or type return early, leaving whatever a recycled holder last
		// showed, because the later checks call type.equals.
		if (model == null || model.type == null)
		{
			return;
		}
		Timber.i("%s:%s:%s", position, model.title, model.iconPath);

		SwipeRevealLayout swipeRevealLayout = theHolder.swipeLayout;
		View columns = theHolder.columnsButton;
		View icon = theHolder.iconButton;
		View edit = theHolder.editButton;
		AppCompatTextView title = theHolder.titleView;
		SwitchMaterial switchView = theHolder.switchView;

		String idTag = model.title;

		// The row is registered under its title, the same key that the lock and close calls here
		// and in the listeners use.
		this.swipeHelper.register(swipeRevealLayout, idTag);

		// Plugin rows are locked; every other type is unlocked explicitly, because the holder may
		// have been recycled from a plugin row.
		if (model.type.equals("type-plugin")) {
			this.swipeHelper.setLocked(true, model.title);
		}
		else {
			this.swipeHelper.setLocked(false, model.title);
		}

		Drawable icon_resource = model.createIcon(this.context);

		// Clearing the drawable when none exists stops a recycled row from keeping an earlier
		// icon.
		if (icon_resource != null) {
			title.setCompoundDrawablesRelative(icon_resource, null, null, null);
		}
		else {
			title.setCompoundDrawablesRelative(null, null, null, null);
		}

		title.setText(model.title);

		// Tapping the item toggles its switch; groups are handled separately
		theHolder.frontLayout.setOnClickListener(new ItemClickListener(model, theHolder, this));

		// Groups and spaces hide the switch with INVISIBLE, which keeps its layout space.
		switchView.setVisibility(!(model.type.equals("type-group") || model.type.equals("type-space")) ? View.VISIBLE : View.INVISIBLE);
		switchView.setChecked(model.enabled);

		// The listener reads the holder's position when the change happens, not the position bound
		// here.
		switchView.setOnCheckedChangeListener(new CheckedChangeListener(this, theHolder));

		// Only spaces lose the edit button, and GONE also removes its space.
		edit.setVisibility(!model.type.equals("type-space") ? View.VISIBLE : View.GONE);
		edit.setOnClickListener(new PerItemDataListener(model, theHolder, this));

		theHolder.deleteButton
				.setOnClickListener(new IconActionClickListener(this, model, 1));

		// The icon button is shown only for group, user-defined and custom types.
		icon.setVisibility(model.type.equals("type-group") || model.type.equals("type-user-defined")
				|| model.type.equals("type-custom") ? View.VISIBLE : View.GONE);
		icon.setOnClickListener(new PerItemPositionListener(model, theHolder, this));

		// The columns button is shown only for groups.
		columns.setVisibility(model.type.equals("type-group") ? View.VISIBLE : View.GONE);
		columns.setOnClickListener(new DialogButtonClickListener(this, theHolder, model, 1));
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// attachToRoot is false, so RecyclerView adds the row itself.
		return new ButtonViewHolder(this.inflater.inflate(R.layout.itemview_button_order_adapter, parent, false));
	}

	@SuppressWarnings("unchecked")
	public ArrayList<Object> getItems()
	{
		// Returns a fresh copy so callers can edit it and pass it back to setItems; the models inside are
		// shared.
		@SuppressWarnings("rawtypes") List list = getCurrentList();
		return new ArrayList<>(list);
	}

	public void setItems(List items)
	{
		this.submitList(items);
	}

	public void refreshItem(int position)
	{
		// Rebinds one row without running a diff.
		this.notifyItemChanged(position);
	}

	@Override
	public void onSwipe(int direction, int position)
	{
		// not needed
	}

	@Override
	public void onMove(int fromPosition, int toMove)
	{
		Timber.i("onMove .from %s .to %s", fromPosition, toMove);
		// Equal positions mean nothing moves, so no list is submitted.
		if (fromPosition == toMove) {
			return;
		}

		// Closes every open swipe row before the list changes.
		this.swipeHelper.closeAll();

		ArrayList<Object> items = this.getItems();
		// This swaps rather than moves: from 0 to 2 turns [A,B,C] into [C,B,A], while adjacent
		// positions, as in step-wise drags, give the same result as a move.
		Collections.swap(items, fromPosition, toMove);

		this.submitList(items);
	}

	/**
	 * Looks up each row's views once and gives the four icon buttons tooltips taken from their
	 * content descriptions.
	 */
	public static final class ButtonViewHolder extends RecyclerView.ViewHolder
	{
		public final SwipeRevealLayout swipeLayout;
		public final LinearLayoutCompat frontLayout;
		public final AppCompatImageButton deleteButton;
		public final AppCompatImageButton editButton;
		public final AppCompatImageButton iconButton;
		public final AppCompatImageButton columnsButton;
		public final AppCompatTextView titleView;
		public final SwitchMaterial switchView;

		public ButtonViewHolder(@NonNull View itemView)
		{
			super(itemView);
			this.swipeLayout = itemView.findViewById(R.id.swipe_layout);
			this.frontLayout = itemView.findViewById(R.id.front_layout);

			this.deleteButton = itemView.findViewById(R.id.button_delete);
			TooltipCompat.setTooltipText(this.deleteButton, this.deleteButton.getContentDescription());

			this.editButton = itemView.findViewById(R.id.button_edit);
			TooltipCompat.setTooltipText(this.editButton, this.editButton.getContentDescription());
			this.iconButton = itemView.findViewById(R.id.button_icon);
			TooltipCompat.setTooltipText(this.iconButton, this.iconButton.getContentDescription());
			this.columnsButton = itemView.findViewById(R.id.button_columns);
			TooltipCompat.setTooltipText(this.columnsButton, this.columnsButton.getContentDescription());
			this.titleView = itemView.findViewById(R.id.item_title);
			this.switchView = itemView.findViewById(R.id.item_switch);
		}
	}
}
