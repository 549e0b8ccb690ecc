package storage.listeners;

import d.f0_2;

import org.eu.thedoc.storage.screens.StorageActivity;

import qe.k_2;

public final class StorageBackCallback extends f0_2
{

	public final StorageActivity activity;

	public StorageBackCallback(StorageActivity activity)
	{
		super(true);
		this.activity = activity;
	}

	@Override
	public void a()
	{
		StorageActivity activity = this.activity;

		// The view gets the first chance to consume the back press
		if (activity.viewState.handleBack()) {
			// A press consumed by the view returns before the disable below, so this callback
			// stays enabled.
			return;
		}

		// Disable this callback, notify, then let the dispatcher handle back
		this.a = false;

		k_2 callback = this.c;

		// When c is null the notification is skipped and the press still proceeds.
		if (callback != null)
		{
			((pe.a_2) callback).a();
		}

		activity.w().c();
	}
}
