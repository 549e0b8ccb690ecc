/*
 * Forwards row events from RepositoryAdapter to every listener registered on the held
 * RepositoryScreen. A long press and a menu tap both lead to onShowRepoActions, while a plain tap
 * leads to onRepoRenamed. Each loop walks a read-only view of the listener set, so no callback can
 * modify the set through it.
 */
package org.eu.thedoc.valbenex.screens.repository;

import java.util.Collections;

import org.eu.thedoc.valbenex.databases.models.RepositoryModel;

public final class RepositoryItemDispatcher implements RepositoryAdapter.Listener {

    public final RepositoryScreen screen;

    public RepositoryItemDispatcher(RepositoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onItemLongClick(RepositoryModel notebook) {
        for (RepositoryPresenter.Callbacks callbacks : Collections.unmodifiableSet(screen.listeners)) {
            callbacks.onShowRepoActions(notebook);
        }

        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public void onMenuClick(RepositoryModel notebook) {
        for (RepositoryPresenter.Callbacks callbacks : Collections.unmodifiableSet(screen.listeners)) {
            callbacks.onShowRepoActions(notebook);
        }
    }

    @Override
    public void onItemClick(RepositoryModel notebook) {
        for (RepositoryPresenter.Callbacks callbacks : Collections.unmodifiableSet(screen.listeners)) {
            callbacks.onRepoRenamed(notebook);
        }
    }
}
