package filterlist;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;

import org.eu.thedoc.basemodule.common.BaseModel;

import v1.ItemListAdapter;

/**
 * L is the type of an extra object kept by the adapter
 */
public abstract class ModelAdapter<T extends BaseModel, V extends RecyclerView.d0_2, L> extends ItemListAdapter<T, V> {

    public L extra;
    public LayoutInflater inflater;

    public ModelAdapter(LayoutInflater inflater, L extra) {
        super(new ModelDiffCallback<>());
        this.extra = extra;
        this.inflater = inflater;
    }

    /**
     * a compares items with equals(); b compares only their getId() values.
     */
    public static final class ModelDiffCallback<T extends BaseModel> extends q_2.e_2 {

        @Override
        public final boolean a(Object oldItem, Object newItem) {
            // Items of any type other than BaseModel throw ClassCastException here.
            return ((BaseModel) oldItem).equals((BaseModel) newItem);
        }

        @Override
        public final boolean b(Object oldItem, Object newItem) {
            BaseModel oldModel = (BaseModel) oldItem;
            BaseModel newModel = (BaseModel) newItem;
            return oldModel.getId() == newModel.getId();
        }
    }
}
