package filterlist;

import timber.log.Timber;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.a0_2;
import androidx.recyclerview.widget.b_2;
import androidx.recyclerview.widget.d_2;
import androidx.recyclerview.widget.e_2;
import androidx.recyclerview.widget.q_2;

import java.util.Collections;
import java.util.List;


/**
 * Adapter whose submitList logs the incoming size and updates the differ's lists directly.
 */
public abstract class SubmitListAdapter<T, V extends RecyclerView.d0_2> extends a0_2<T, V> {

    public SubmitListAdapter(q_2.e_2<T> diffCallback) {
        super(diffCallback);
    }

    public void submitList(List<T> list) {
        Timber.i("%s > submitList %s", getClass().getName(), list != null ? list.size() : 0);
        e_2<T> differ = this.f;
        b_2 updateCallback = differ.a;
        // Incremented even when returning early below, so a diff still pending from an earlier
        // call carries an older generation.
        int generation = ++differ.g;
        List<T> previous = differ.e;
        // Compares by reference, so mutating the current list and resubmitting it dispatches no
        // update.
        if (list == previous) {
            return;
        }
        List<T> previousReadOnly = differ.f;
        // previous is non-null here, since null == null returned above. All old positions are
        // reported removed.
        if (list == null) {
            int size = previous.size();
            differ.e = null;
            differ.f = Collections.EMPTY_LIST;
            updateCallback.d(0, size);
            differ.a(previousReadOnly);
            return;
        }
        // First list after none: everything is reported inserted at once, without a diff.
        if (previous == null) {
            differ.e = list;
            differ.f = Collections.unmodifiableList(list);
            updateCallback.c(0, list.size());
            differ.a(previousReadOnly);
            return;
        }
        // both lists are present: compute the difference in the background
        differ.b.a.execute(new d_2(differ, previous, list, generation));
    }
}
