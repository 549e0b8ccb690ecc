/*
 * Kotlin single-argument function whose behaviour is picked by tag: tag 0 turns a sort key into
 * paged LiveData from the DAO, and tag 1 reacts to paging load states by showing or hiding an
 * empty-list view. The types of first, second and the argument depend on the tag, and any other
 * tag throws.
 */
package app.sync;

import timber.log.Timber;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.lifecycle.LiveData;
import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingLiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ui.listeners.SortOrder;

import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;


/**
 * Function object whose body is selected by {@code tag}.
 */
public final class DispatchFunction implements Function1<Object, Object> {
    public final int tag;
    public final Object first;
    public final Object second;


    public DispatchFunction(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (tag) {
            case 0:
                NotesSortController controller = (NotesSortController) this.first;
                NotebookDao dao = (NotebookDao) this.second;
                NotesSortController.SortKey key = (NotesSortController.SortKey) p0;
                int sort = key.sort;
                boolean ascending = key.ascending;
                // Each branch builds a new Pager whose factory lambda is called for every new
                // paging source, so the chosen query runs again after each invalidation, with the
                // ascending flag fixed at this point.
                PagingConfig pagingConfig = controller.pagingConfig;
                // Sort id mapping: CREATION_TIME uses findSummaryByHidden, CREATION_TIME_DESC uses
                // findNamesByHidden and LABEL_DESC uses findSecondaryByHidden; any other id,
                // including unknown ones, falls through to findSummariesByHidden.
                if (sort == SortOrder.CREATION_TIME.id) {
                    return PagingLiveData.getLiveData(new Pager<>(pagingConfig, () -> dao.findSummaryByHidden(ascending)));
                } else if (sort == SortOrder.CREATION_TIME_DESC.id) {
                    return PagingLiveData.getLiveData(new Pager<>(pagingConfig, () -> dao.findNamesByHidden(ascending)));
                }
                if (sort == SortOrder.LABEL_DESC.id) {
                    return PagingLiveData.getLiveData(new Pager<>(pagingConfig, () -> dao.findSecondaryByHidden(ascending)));
                }                {
                    return PagingLiveData.getLiveData(new Pager<>(pagingConfig, () -> dao.findSummariesByHidden(ascending)));
                }

            case 1:
                RepoListDialogFragment fragment = (RepoListDialogFragment) this.first;
                LinearLayoutCompat view = (LinearLayoutCompat) this.second;
                CombinedLoadStates state = (CombinedLoadStates) p0;
                LoadState loadState = state.getAppend();
                // Empty only when appending is idle with the end reached, the adapter holds no
                // items and the recycler is showing a NotesListAdapter; for example, end reached
                // with 0 items shows the view, while 3 items or a still-loading append hides it.
                boolean isEmpty = loadState instanceof LoadState.NotLoading && loadState.getEndOfPaginationReached() && fragment.noteListAdapter.getItemCount() == 0 && fragment.repoRecycler.getAdapter() instanceof NotesListAdapter;
                Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", isEmpty, loadState.toString());
                view.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                // Kotlin callers of this function form expect Unit, so the state branch returns it
                // rather than a value.
                return Unit.INSTANCE;
            // Tags other than 0 and 1 (the merged DAO insert bodies) have no caller.
            default:
                throw new IllegalArgumentException("tag " + tag);
        }
    }
}
