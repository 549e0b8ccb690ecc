/*
 * Passes each new PagingData emission to the gallery adapter, tied to the fragment's lifecycle so
 * that the adapter stops collecting when the lifecycle is destroyed.
 */
package org.eu.thedoc.valbenex.common.dialog;

public final class GalleryModelsObserver implements androidx.lifecycle.Observer {
    public final GalleryModelsDialogFragment fragment;

    public GalleryModelsObserver(GalleryModelsDialogFragment galleryModelsDialogFragment) {
        this.fragment = galleryModelsDialogFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        androidx.paging.PagingData pagingData = (androidx.paging.PagingData) obj;
        GalleryModelsDialogFragment galleryModelsDialogFragment = this.fragment;
        galleryModelsDialogFragment.adapter.submitData(galleryModelsDialogFragment.getLifecycle(), pagingData);
    }
}
