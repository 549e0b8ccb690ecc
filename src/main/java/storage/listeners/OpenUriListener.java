package storage.listeners;

import android.content.DialogInterface;
import android.net.Uri;

import fb.p_2;

import org.eu.thedoc.basemodule.common.ListenerRegistry;
import org.eu.thedoc.storage.screens.StorageFragment;

import app.storage.StorageModel;

public final class OpenUriListener implements DialogInterface.OnClickListener
{

	public final StorageModel item;
	public final StorageFragment fragment;

	public OpenUriListener(StorageFragment fragment, StorageModel item)
	{
		this.fragment = fragment;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ListenerRegistry action = fragment.fileTask;
		// Uri.parse does not validate the string; a null from getUri throws here.
		Uri uri = Uri.parse(item.getUri());

		// The work is queued on action.executor instead of running inside onClick.
		action.executor.execute(new p_2(1, action, uri));
	}
}
