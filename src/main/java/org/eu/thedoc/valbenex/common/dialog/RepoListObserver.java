/*
 * Submits each paging data emission to the fragment's notebook adapter, bound to the dialog
 * fragment's lifecycle.
 */
package org.eu.thedoc.valbenex.common.dialog;

import androidx.lifecycle.Observer;

import androidx.paging.PagingData;

/**
 * Implementation of {@link Observer} for notebooks.
 */
public final class RepoListObserver implements Observer {

    public final RepoListDialogFragment fragment;

    public RepoListObserver(RepoListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object __) {
        // The value is cast to PagingData; any other emitted type throws ClassCastException.
        fragment.repoAdapter.submitData(fragment.getLifecycle(), (PagingData) __);
    }
}
