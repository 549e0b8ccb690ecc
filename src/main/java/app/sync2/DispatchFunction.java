package app.sync2;

import timber.log.Timber;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import java.util.List;

import kotlin.Unit;

import ui.listeners.SortOrder;

import org.eu.thedoc.valbenex.common.dialog.RepoListDialogFragment;
import org.eu.thedoc.valbenex.databases.models.EntryDaoImpl;
import org.eu.thedoc.valbenex.databases.models.NotebookDao;
import org.eu.thedoc.valbenex.databases.models.SyncModelDaoImpl;
import org.eu.thedoc.valbenex.screens.noteslist.adapter.NotesListAdapter;

import v1.a0_2;
import v1.f1_2;

/**
 * Function object whose body is selected by {@code tag}.
 */
public final class DispatchFunction implements pe.l_2 {
    public final int tag;
    public final Object first;
    public final Object second;


    public DispatchFunction(int tag, Object first, Object second) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object h(Object p0) {
        // Each tag fixes what first, second and the argument must be; a mismatched tag fails with
        // ClassCastException.
        switch (tag) {
            // Tag 0 maps a sort key to a paging source; first is the controller, second the DAO.
            case 0:
                NotesSortController controller = (NotesSortController) this.first;
                NotebookDao dao = (NotebookDao) this.second;
                NotesSortController.SortKey key = (NotesSortController.SortKey) p0;
                SortOrder order = SortOrder.CREATION_TIME;
                int sort = key.sort;
                boolean ascending = key.ascending;
                f1_2 pagingConfig = controller.pagingConfig;
                // Each sort id picks a different DAO query; any id not matched here falls through
                // to the final query.
                if (sort == order.id) {
                    return androidx.appcompat.widget.m_2.c(new androidx.viewpager2.widget.d_2(pagingConfig, () -> dao.findSummaryByHidden(ascending)));
                } else if (sort == SortOrder.CREATION_TIME_DESC.id) {
                    return androidx.appcompat.widget.m_2.c(new androidx.viewpager2.widget.d_2(pagingConfig, () -> dao.findNamesByHidden(ascending)));
                }
                if (sort == SortOrder.LABEL_DESC.id) {
                    return androidx.appcompat.widget.m_2.c(new androidx.viewpager2.widget.d_2(pagingConfig, () -> dao.findSecondaryByHidden(ascending)));
                }                {
                    return androidx.appcompat.widget.m_2.c(new androidx.viewpager2.widget.d_2(pagingConfig, () -> dao.findSummariesByHidden(ascending)));
                }

            // Tag 1 shows the empty view only if all four checks hold; otherwise the view is
            // hidden.
            case 1:
                RepoListDialogFragment fragment = (RepoListDialogFragment) this.first;
                LinearLayoutCompat view = (LinearLayoutCompat) this.second;
                v1.m_2 state = (v1.m_2) p0;
                a0_2 loadState = state.c;
                boolean isEmpty = loadState instanceof a0_2.c_2 && loadState.a && fragment.noteListAdapter.itemCount() == 0 && fragment.repoRecycler.getAdapter() instanceof NotesListAdapter;
                Timber.i("notesListPagingAdapter emptyAdapter: %s, loadState: %s", isEmpty, loadState.toString());
                view.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                return Unit.INSTANCE;
            // Tag 2 and the default both write the list from second through first, passing the
            // argument along.
            case 2:
                SyncModelDaoImpl dao2 = (SyncModelDaoImpl) this.first;
                List list = (List) this.second;
                i2.a_2 entity = (i2.a_2) p0;
                return dao2.insertionAdapter.insertAll(entity, list);
            // Any tag other than 0, 1 or 2 lands here, so first must be an EntryDaoImpl.
            default:
                EntryDaoImpl dao3 = (EntryDaoImpl) this.first;
                list = (List) this.second;
                entity = (i2.a_2) p0;
                return dao3.entryDao.saveAll(entity, list);
        }
    }
}
