package org.eu.thedoc.valbenex.screens.repository;

import androidx.recyclerview.widget.RecyclerView;

import ui.HostCallbacks;

/**
 * Holds the views the fragment sets up in onCreateView; onDestroyView clears the adapter reference.
 */
public final class RepositoryScreen extends RepositoryPresenter {

    public RecyclerView recyclerView;
    public RepositoryAdapter adapter;
    public HostCallbacks host;
}
