package org.eu.thedoc.valbenex.common.dialog;

/**
 * Each emitted paging data is submitted to the adapter along with the fragment's lifecycle.
 */
public final class GalleryModelsObserver implements androidx.lifecycle.j0_2 {
    public final GalleryModelsDialogFragment fragment;

    public GalleryModelsObserver(GalleryModelsDialogFragment galleryModelsDialogFragment) {
        this.fragment = galleryModelsDialogFragment;
    }

    @Override
    public final void b(Object obj) {
        v1.h1_2 pagingData = (v1.h1_2) obj;
        GalleryModelsDialogFragment galleryModelsDialogFragment = this.fragment;
        galleryModelsDialogFragment.adapter.submitData(galleryModelsDialogFragment.lifecycle, pagingData);
    }
}
