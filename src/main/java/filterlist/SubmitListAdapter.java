package filterlist;

import timber.log.Timber;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;


/**
 * Adapter whose submitList logs the incoming size before handing the list to the differ.
 */
public abstract class SubmitListAdapter<T, V extends RecyclerView.ViewHolder> extends ListAdapter<T, V> {

    public SubmitListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public void submitList(List<T> list) {
        Timber.i("%s > submitList %s", getClass().getName(), list != null ? list.size() : 0);
        // The differ compares by reference first, so resubmitting the same list dispatches no
        // update; otherwise the difference is computed in the background.
        super.submitList(list);
    }
}
