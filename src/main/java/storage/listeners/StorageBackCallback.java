package storage.listeners;

import androidx.activity.OnBackPressedCallback;

import org.eu.thedoc.storage.screens.StorageActivity;

public final class StorageBackCallback extends OnBackPressedCallback
{

	public final StorageActivity activity;

	public StorageBackCallback(StorageActivity activity)
	{
		super(true);
		this.activity = activity;
	}

	@Override
	public void handleOnBackPressed()
	{
		StorageActivity activity = this.activity;

		// The view gets the first chance to consume the back press
		if (activity.viewState.hasOpenListener()) {
			// A press consumed by the view returns before the disable below, so this callback
			// stays enabled.
			return;
		}

		// Disable this callback (which tells the dispatcher), then let the dispatcher handle back
		setEnabled(false);

		activity.getOnBackPressedDispatcher().onBackPressed();
	}
}
