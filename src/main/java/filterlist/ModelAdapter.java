/*
 * Base for paged adapters over BaseModel items, holding a layout inflater and an extra object for
 * subclasses. The built-in diff treats items with the same id as one item and rebinds them when
 * equals differs.
 */
package filterlist;

import android.view.LayoutInflater;

import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import org.eu.thedoc.basemodule.common.BaseModel;

/**
 * L is the type of an extra object kept by the adapter
 */
public abstract class ModelAdapter<T extends BaseModel, V extends RecyclerView.ViewHolder, L> extends PagingDataAdapter<T, V> {

    public L extra;
    public LayoutInflater inflater;

    public ModelAdapter(LayoutInflater inflater, L extra) {
        // Each adapter gets its own diff callback instance, passed to the paging base before the
        // fields are set.
        super(new ModelDiffCallback<>());
        this.extra = extra;
        this.inflater = inflater;
    }

    /**
     * Contents compare with equals(); items compare only their getId() values.
     */
    public static final class ModelDiffCallback<T extends BaseModel> extends DiffUtil.ItemCallback<T> {

        @Override
        public final boolean areContentsTheSame(T oldItem, T newItem) {
            // A matched item is rebound only when equals returns false, so equals must cover every
            // field that is displayed.
            return ((BaseModel) oldItem).equals((BaseModel) newItem);
        }

        @Override
        public final boolean areItemsTheSame(T oldItem, T newItem) {
            BaseModel oldModel = (BaseModel) oldItem;
            BaseModel newModel = (BaseModel) newItem;
            return oldModel.getId() == newModel.getId();
        }
    }
}
