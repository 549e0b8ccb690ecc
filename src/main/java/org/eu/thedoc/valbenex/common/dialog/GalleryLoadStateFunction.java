/*
 * Callback for paging load states in the gallery dialog. It logs whether the list ended up empty,
 * and it shows an empty view whenever the adapter has no items.
 */
package org.eu.thedoc.valbenex.common.dialog;

import timber.log.Timber;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import org.eu.thedoc.valbenex.screens.media.MediaAdapter;

public final class GalleryLoadStateFunction implements kotlin.jvm.functions.Function1 {
    public final LinearLayoutCompat emptyView;
    public final GalleryModelsDialogFragment fragment;
    public final RecyclerView recyclerView;

    public GalleryLoadStateFunction(GalleryModelsDialogFragment galleryModelsDialogFragment, RecyclerView recyclerView, LinearLayoutCompat linearLayoutCompat) {
        this.fragment = galleryModelsDialogFragment;
        this.recyclerView = recyclerView;
        this.emptyView = linearLayoutCompat;
    }

    @Override
    public final Object invoke(Object obj) {
        androidx.paging.LoadState append = ((androidx.paging.CombinedLoadStates) obj).getAppend();
        boolean notLoading = append instanceof androidx.paging.LoadState.NotLoading;
        GalleryModelsDialogFragment galleryModelsDialogFragment = this.fragment;
        // The logged flag is true only when append is idle, the end of paging is reached, the
        // adapter is empty and the RecyclerView holds a MediaAdapter; it is used only for the log.
        Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", Boolean.valueOf(notLoading && append.getEndOfPaginationReached() && galleryModelsDialogFragment.adapter.getItemCount() == 0 && (this.recyclerView.getAdapter() instanceof MediaAdapter)), append.toString());
        // Visibility depends only on the item count, not on the load state, so the empty view can
        // show while a load is still running.
        this.emptyView.setVisibility(galleryModelsDialogFragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        return Unit.INSTANCE;
    }
}
