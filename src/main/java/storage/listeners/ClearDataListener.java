/*
 * Dialog listener that wipes the app's data with a shell command and then launches the package
 * again after a five-second pause.
 */
package storage.listeners;

import android.content.Context;
import android.content.DialogInterface;

import org.eu.thedoc.storage.screens.StorageFragment;

public final class ClearDataListener implements DialogInterface.OnClickListener
{

	public final StorageFragment fragment;

	public ClearDataListener(StorageFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		try
		{
			Context context = fragment.requireContext().getApplicationContext();
			// The format uses the package name in both commands; any exception while starting the
			// process is shown through onMessage.
			Runtime.getRuntime().exec(new String[]{"sh", "-c",
					String.format("pm clear %1$s && sleep 5 && am start %1$s", context.getPackageName())});
		}
		catch (Exception e)
		{
			fragment.onMessage(e.toString());
		}
	}
}
