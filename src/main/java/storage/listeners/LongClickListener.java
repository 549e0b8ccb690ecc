/*
 * Forwards a long click on a row to the item action listener together with the row's model; the
 * listener's boolean tells the view whether the click was consumed.
 */
package storage.listeners;

import android.view.View;

import org.eu.thedoc.storage.screens.StorageAdapter;

import app.storage.StorageModel;

public final class LongClickListener implements View.OnLongClickListener
{

	public final StorageModel item;
	public final StorageAdapter.ItemActionListener holder;

	public LongClickListener(StorageAdapter.ItemActionListener holder, StorageModel item)
	{
		this.holder = holder;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v)
	{
		return this.holder.onItemLongClick(this.item);
	}
}
